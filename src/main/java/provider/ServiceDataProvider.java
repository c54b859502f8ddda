/*
 * Wraps each server script of the game in one method, sends it as a GET through RestClient, and
 * hands the outcome to the single ReadyToSetView given at construction. Every endpoint method puts
 * Secure.getKey() into its parameters before the call's own values. JSON array replies are parsed
 * with Gson into model lists, and plain-text replies are passed on as strings. Each result carries
 * a TYPE_ constant so the receiver can tell which call answered, and failures go to
 * notReadyToSetData. Two calls chain a second request before reporting (puzzlev2 then
 * puzzlewordv2, userinfov2 then userlevelv2), and getSkuDetails queries the billing service on its
 * own thread instead.
 */
package provider;

import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import interfaces.ReadyToSetView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import model.language;
import model.level;
import model.picture;
import model.scoreboard;
import model.user;
import model.word;

import org.apache.http.Header;
import org.json.JSONArray;

import security.Secure;

import static provider.PropertyProvider.*;

public class ServiceDataProvider {
    /**
     * Script names handed to RestClient.get, one per kind of request; the _v2 scripts are the ones
     * used by the language-aware calls.
     */
    private static final String SCOREBOARD = "scoreboard.php";
    private static final String UPDATENICKNAME = "updatenickname.php";
    private static final String UPDATEUSER = "updateuser.php";
    private static final String INSERTUSER = "insertuser.php";
    private static final String PUZZLE = "puzzle.php";
    private static final String LEVEL = "level.php";
    private static final String USERLEVEL = "userlevel.php";
    private static final String USERRANK = "userrank.php";
    private static final String UPDATEUSERv2 = "updateuser_v2.php";
    private static final String USERINFOv2 = "userinfo_v2.php";
    private static final String INSERTUSERv2 = "insertuser_v2.php";
    private static final String USERLEVELv2 = "userlevel_v2.php";
    private static final String PUZZLEv2 = "puzzle_v2.php";
    private static final String LANGUAGESv2 = "languages_v2.php";
    private static final String LANGUAGEALPHABET = "languagealphabet_v2.php";
    private static final String INSERTUSERLANGUAGEv2 = "insertuserlanguage_v2.php";

    /**
     * Sole receiver of every result and error; it is set once in the constructor and called from
     * the response handlers, so it must be non-null before any request's reply arrives.
     */
    private ReadyToSetView readyToSetView;

    public ServiceDataProvider(ReadyToSetView readyToSetView) {
        this.readyToSetView = readyToSetView;
    }

    /**
     * Asks for one page of the scoreboard and reports the parsed list; page is final so the
     * anonymous handler can read it when the reply comes back.
     */
    public void scoreboard(final int page) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_PAGE, page);
        RestClient.get(SCOREBOARD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // scoreboard objects rather than generic maps; the other list parsers below rely
                // on the same pattern.
                Type listOfItems = new TypeToken<List<scoreboard>>() {
                }.getType();
                List<scoreboard> scoreboards = gson.fromJson(result.toString(), listOfItems);
                // Page 1 is tagged TYPE_SCOREBOARD and any other value, e.g. 2 or 0, is tagged
                // TYPE_NEXT_PAGE_SCOREBOARD, which lets the receiver tell a first page from a
                // later one.
                if (page == 1) {
                    readyToSetView.readyToSetData(scoreboards, TYPE_SCOREBOARD);
                } else {
                    readyToSetView.readyToSetData(scoreboards, TYPE_NEXT_PAGE_SCOREBOARD);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Sends the new nickname for the user and reports the raw text reply under
     * TYPE_UPDATENICKNAME; nothing is parsed, so the receiver must read the server's text itself.
     */
    public void updatenickname(int userid, String nickname) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_NICKNAME, nickname);
        params.put(PROPERTY_USERID, userid);
        RestClient.get(UPDATENICKNAME, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_UPDATENICKNAME);
            }
        });
    }

    /**
     * Saves the user's level, bolum and puan on the server and reports the plain-text reply as
     * TYPE_UPDATEUSER.
     */
    public void updateuser(int userid, int level, int bolum, int puan) {

        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERID, userid);
        params.put(PROPERTY_LEVEL, level);
        params.put(PROPERTY_BOLUM, bolum);
        params.put(PROPERTY_PUAN, puan);
        RestClient.get(UPDATEUSER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_UPDATEUSER);
            }
        });
    }

    /**
     * Same parameters as updateuser plus languageid, sent to the _v2 script; both methods report
     * TYPE_UPDATEUSER, so the tag alone does not tell the receiver which one answered.
     */
    public void updateuserv2(int userid, int level, int bolum, int puan, int languageid) {

        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERID, userid);
        params.put(PROPERTY_LEVEL, level);
        params.put(PROPERTY_BOLUM, bolum);
        params.put(PROPERTY_PUAN, puan);
        params.put(PROPERTY_LANGUAGEID, languageid);
        RestClient.get(UPDATEUSERv2, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_UPDATEUSER);
            }
        });
    }

    /**
     * Registers a user by userkey and registration id and reports the raw reply as
     * TYPE_INSERTUSER.
     */
    public void insertuser(String userkey, String registerID) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERKEY, userkey);
        params.put(PROPERTY_REGISTERGCMID, registerID);
        RestClient.get(INSERTUSER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_INSERTUSER);
            }
        });
    }

    /**
     * Like insertuser, plus the device locale read at the moment of the call: on a device set to
     * US English, language is "en" and culture is "en_US". The reply is also tagged
     * TYPE_INSERTUSER.
     */
    public void insertuserv2(String userkey, String registerID) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERKEY, userkey);
        params.put(PROPERTY_REGISTERGCMID, registerID);
        params.put(PROPERTY_LANGUAGE, Locale.getDefault().getLanguage());
        params.put(PROPERTY_CULTURE, Locale.getDefault().toString());
        RestClient.get(INSERTUSERv2, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_INSERTUSER);
            }
        });
    }

    /**
     * Links the user to a language and reports the raw reply as TYPE_INSERT_USER_LANGUAGE.
     */
    public void insertuserlanguagev2(int userid, int languageid) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_LANGUAGEID, languageid);
        params.put(PROPERTY_USERID, userid);
        RestClient.get(INSERTUSERLANGUAGEv2, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                readyToSetView.readyToSetData(responseString, TYPE_INSERT_USER_LANGUAGE);
            }
        });
    }

    /**
     * Fetches the pictures of one level and bolum and reports them as TYPE_PUZZLE, with no
     * per-language word lookup.
     */
    public void puzzle(int levelid, int bolum) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_LEVELID, levelid);
        params.put(PROPERTY_BOLUM, bolum);
        RestClient.get(PUZZLE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<picture>>() {
                }.getType();
                List<picture> puzzle = gson.fromJson(result.toString(), listOfItems);
                readyToSetView.readyToSetData(puzzle, TYPE_PUZZLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * First of two requests: fetches the pictures from the same script as puzzle, without the
     * language id, then hands them to puzzlewordv2. On success only puzzlewordv2 reports to the
     * listener; on failure this handler reports directly. languageid is final so the handler can
     * pass it on.
     */
    public void puzzlev2(final int levelid, final int bolum, final int languageid) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_LEVELID, levelid);
        params.put(PROPERTY_BOLUM, bolum);
        RestClient.get(PUZZLE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<picture>>() {
                }.getType();
                List<picture> puzzle = gson.fromJson(result.toString(), listOfItems);
                // Nothing is reported here; the listener hears once, from the second request.
                puzzlewordv2(puzzle, languageid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });

    }

    /**
     * Second request of puzzlev2: looks up the word of the first picture in the given language,
     * sets it on that picture, then reports the whole list. puzzle must hold at least one picture,
     * because get(0) is read while building the parameters; only the first picture's word can
     * change.
     */
    private void puzzlewordv2(final List<picture> puzzle, int languageid) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_PICTUREID, puzzle.get(0).getId());
        params.put(PROPERTY_LANGUAGEID, languageid);
        RestClient.get(PUZZLEv2, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<word>>() {
                }.getType();
                List<word> words = gson.fromJson(result.toString(), listOfItems);
                // Without a word in this language the picture keeps the word puzzle.php gave.
                if (!words.isEmpty())
                    puzzle.get(0).setKelime(words.get(0).getWord());
                // Uses the same TYPE_PUZZLE tag as puzzle, so the receiver handles both paths
                // alike.
                readyToSetView.readyToSetData(puzzle, TYPE_PUZZLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Fetches every level, sending only the key, and reports the parsed list as TYPE_LEVEL.
     */
    public void levels() {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        RestClient.get(LEVEL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<level>>() {
                }.getType();
                List<level> levels = gson.fromJson(result.toString(), listOfItems);
                readyToSetView.readyToSetData(levels, TYPE_LEVEL);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Fetches the user's record and reports the parsed list as TYPE_USERLEVEL; the receiver gets a
     * list even when it holds a single user.
     */
    public void userlevel(int userid) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERID, userid);
        RestClient.get(USERLEVEL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<user>>() {
                }.getType();
                List<user> user = gson.fromJson(result.toString(), listOfItems);
                readyToSetView.readyToSetData(user, TYPE_USERLEVEL);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * First of two requests: loads the user record by id, then userlevelv2 adds the level for
     * languageid. alphabet and languagecircleimage are not sent in this request; they are carried
     * through the handler to be stored on the user.
     */
    public void userinfov2(final int userid, final int languageid, final String alphabet, final String languagecircleimage) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERID, userid);
        RestClient.get(USERINFOv2, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<user>>() {
                }.getType();
                List<user> user = gson.fromJson(result.toString(), listOfItems);
                userlevelv2(user, languageid, alphabet, languagecircleimage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Second request of userinfov2: asks for the level in one language using the id of the first
     * user, merges it in and reports the list as TYPE_USERLEVEL, the same tag userlevel uses.
     * users must hold at least one user, because get(0) is read while building the parameters.
     */
    private void userlevelv2(final List<user> users, final int languageid, final String alphabet, final String languagecircleimage) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_USERID, users.get(0).getId());
        params.put(PROPERTY_LANGUAGEID, languageid);
        RestClient.get(USERLEVELv2, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<user>>() {
                }.getType();
                List<user> tempuser = gson.fromJson(result.toString(), listOfItems);
                // Without a level record in this language the user keeps the level userinfo gave.
                if (!tempuser.isEmpty()) {
                    users.get(0).setBolum(tempuser.get(0).getBolum());
                    users.get(0).setLevel(tempuser.get(0).getLevel());
                }
                // The language fields are set whether or not a level record came back, so the
                // reported user always carries the chosen language id, alphabet and circle image.
                users.get(0).setLanguagecircleimage(languagecircleimage);
                users.get(0).setLanguageid(languageid);
                users.get(0).setLanguagealphabet(alphabet);
                readyToSetView.readyToSetData(users, TYPE_USERLEVEL);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Asks for the rank that matches a score. The reply must be a JSON array whose first object
     * has a "rank" field; for example, [{"rank":"12"}] reports "12" as TYPE_USER_RANK.
     */
    public void userrank(int point) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_PUAN, point);
        RestClient.get(USERRANK, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try {
                    String count = response.getJSONObject(0).getString("rank");
                    readyToSetView.readyToSetData(count, TYPE_USER_RANK);
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    readyToSetView.notReadyToSetData(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Queries the billing service for the SKUs from PropertyProvider.getSkuList(), using API
     * version 3 and type "inapp", and passes the returned Bundle on unparsed. A new thread is
     * started on each call, so the listener is invoked from that thread rather than the caller's.
     */
    public void getSkuDetails(final IInAppBillingService mService, final String packageName) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle skuDetails =
                            mService.getSkuDetails(3, packageName, "inapp", PropertyProvider.getSkuList());
                    readyToSetView.readyToSetData(skuDetails, TYPE_SKU_DETAILS);
                } catch (Exception ex) {
                    readyToSetView.notReadyToSetData(ex.getMessage());
                }
            }
        });
        t.start();
    }

    /**
     * Fetches the list of available languages and reports it as TYPE_LANGUAGES.
     */
    public void languages() {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        RestClient.get(LANGUAGESv2, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                Gson gson = new Gson();
                Type listOfItems = new TypeToken<List<language>>() {
                }.getType();
                List<language> languages = gson.fromJson(result.toString(), listOfItems);
                readyToSetView.readyToSetData(languages, TYPE_LANGUAGES);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }

    /**
     * Fetches the alphabet of one language. As in userrank, only the "alphabet" field of the first
     * object in the array is reported, as TYPE_LANGUAGE_ALPHABET, and an empty or malformed reply
     * becomes an error report.
     */
    public void languagealphabet(int languageid) {
        RequestParams params = new RequestParams();
        params.put(PROPERTY_KEY, Secure.getKey());
        params.put(PROPERTY_LANGUAGEID, languageid);
        RestClient.get(LANGUAGEALPHABET, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try {
                    String alphabet = response.getJSONObject(0).getString("alphabet");
                    readyToSetView.readyToSetData(alphabet, TYPE_LANGUAGE_ALPHABET);
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    readyToSetView.notReadyToSetData(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                readyToSetView.notReadyToSetData(responseString);
            }
        });
    }
}
