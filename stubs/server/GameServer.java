// Stand-in for the game's server (its PHP pages are not rebuilt here): a small HTTP server on
// loopback that answers the pages provider.ServiceDataProvider calls from gamedata.json and the
// players it keeps in memory, and serves each picture and flag as a small solid-colour PNG.
// Run it alone with: mvn -q compile exec:java -Dexec.mainClass=server.GameServer
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer implements HttpHandler {
    public static final int PORT = 8734;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static GameServer instance;

    static class Level { int id, levelnumarasi, bolumsayisi; }
    static class Language { int id; String language, alphabet; }
    static class Picture { int id, levelid, bolum; Map<String, String> words; }
    public static class Player {
        public int id, puan, levelid = 1, bolum = 1;
        public String nickname, userkey, registergcmid, language;
        /** Level and bolum per language id. */
        public final Map<Integer, int[]> progress = new HashMap<Integer, int[]>();
    }
    static class Data {
        int newUserPoints, pageSize;
        List<Level> levels;
        List<Language> languages;
        List<Picture> pictures;
        List<Player> players;
    }

    private final Data data;
    private final List<Player> players = new ArrayList<Player>();
    private final Gson gson = new Gson();

    private GameServer() {
        data = gson.fromJson(new InputStreamReader(GameServer.class.getResourceAsStream("gamedata.json"), java.nio.charset.StandardCharsets.UTF_8), Data.class);
        for (Player player : data.players)
            add(player);
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized GameServer start() throws java.io.IOException {
        if (instance == null) {
            GameServer server = new GameServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", server);
            http.start();
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Game server stand-in on " + BASE);
    }

    public synchronized Player player(int id) {
        for (Player player : players)
            if (player.id == id)
                return player;
        return null;
    }

    private Player add(Player player) {
        player.id = players.size() + 1;
        players.add(player);
        return player;
    }

    @Override
    public void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("images/")) {
                body = png(path);
                type = "image/png";
            } else {
                Object answer;
                synchronized (this) {
                    answer = answer(path, query);
                }
                if (answer == null) {
                    status = 404;
                    answer = "no page " + path;
                }
                if (answer instanceof String)
                    type = "text/plain; charset=utf-8";
                else
                    answer = gson.toJson(answer);
                body = ((String) answer).getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String page, Map<String, String> q) {
        if (page.equals("level.php"))
            return data.levels;
        if (page.equals("puzzle.php")) {
            List<Object> found = new ArrayList<Object>();
            for (Picture picture : data.pictures) {
                if (picture.levelid == number(q, "levelid") && picture.bolum == number(q, "bolum")) {
                    Map<String, Object> answer = map("id", picture.id, "kelime", picture.words.get(String.valueOf(data.languages.get(0).id)));
                    for (int i = 1; i <= 4; i++)
                        answer.put("resim" + i, BASE + "images/picture" + picture.id + "_" + i + ".png");
                    found.add(answer);
                }
            }
            return found;
        }
        if (page.equals("puzzle_v2.php")) {
            for (Picture picture : data.pictures)
                if (picture.id == number(q, "pictureid") && picture.words.containsKey(q.get("languageid")))
                    return list(map("word", picture.words.get(q.get("languageid"))));
            return new ArrayList<Object>();
        }
        if (page.equals("languages_v2.php")) {
            List<Object> answer = new ArrayList<Object>();
            for (Language language : data.languages)
                answer.add(map("id", language.id, "language", language.language, "alphabet", language.alphabet,
                        "imagepath", BASE + "images/flag" + language.id + ".png",
                        "circleimage", BASE + "images/circle" + language.id + ".png"));
            return answer;
        }
        if (page.equals("languagealphabet_v2.php")) {
            for (Language language : data.languages)
                if (language.id == number(q, "languageid"))
                    return list(map("alphabet", language.alphabet));
            return new ArrayList<Object>();
        }
        if (page.equals("insertuser.php") || page.equals("insertuser_v2.php")) {
            Player player = new Player();
            player.userkey = q.get("userkey");
            player.registergcmid = q.get("registergcmid");
            player.language = q.get("language");
            player.puan = data.newUserPoints;
            return String.valueOf(add(player).id);
        }
        if (page.equals("userrank.php")) {
            int rank = 1;
            for (Player player : players)
                if (player.puan > number(q, "puan"))
                    rank++;
            return list(map("rank", rank));
        }
        if (page.equals("scoreboard.php")) {
            List<Player> sorted = new ArrayList<Player>(players);
            Collections.sort(sorted, new Comparator<Player>() {
                public int compare(Player a, Player b) {
                    return b.puan - a.puan;
                }
            });
            List<Object> answer = new ArrayList<Object>();
            int from = (number(q, "page") - 1) * data.pageSize;
            for (int i = Math.max(from, 0); i < Math.min(from + data.pageSize, sorted.size()); i++)
                answer.add(userMap(sorted.get(i), sorted.get(i).levelid, sorted.get(i).bolum, "rank", i + 1));
            return answer;
        }
        Player player = player(number(q, "userid"));
        if (player == null)
            return "0";
        if (page.equals("userinfo_v2.php") || page.equals("userlevel.php"))
            return list(userMap(player, player.levelid, player.bolum));
        if (page.equals("userlevel_v2.php")) {
            int[] progress = player.progress.get(number(q, "languageid"));
            return progress == null ? new ArrayList<Object>() : list(userMap(player, progress[0], progress[1]));
        }
        if (page.equals("updateuser.php") || page.equals("updateuser_v2.php")) {
            player.levelid = number(q, "level");
            player.bolum = number(q, "bolum");
            player.puan = number(q, "puan");
            if (q.containsKey("languageid"))
                player.progress.put(number(q, "languageid"), new int[]{player.levelid, player.bolum});
            return "1";
        }
        if (page.equals("updatenickname.php")) {
            player.nickname = q.get("nickname");
            return "1";
        }
        if (page.equals("insertuserlanguage_v2.php")) {
            if (player.progress.containsKey(number(q, "languageid")))
                return "0";
            player.progress.put(number(q, "languageid"), new int[]{1, 1});
            return "1";
        }
        return null;
    }

    private static Map<String, Object> userMap(Player player, int level, int bolum, Object... more) {
        Map<String, Object> answer = map("id", player.id, "nickname", player.nickname, "puan", player.puan,
                "levelid", level, "level", level, "bolum", bolum, "userkey", player.userkey);
        answer.putAll(map(more));
        return answer;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static List<Object> list(Object item) {
        List<Object> list = new ArrayList<Object>();
        list.add(item);
        return list;
    }

    private static int number(Map<String, String> q, String name) {
        return Integer.parseInt(q.get(name));
    }

    /** A small PNG in one colour, chosen by the image's name. */
    private static byte[] png(String name) throws java.io.IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.7f, 0.9f);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
