/*
 * Runs one round of a four-pictures-one-word puzzle: init loads the stored user and asks the
 * service for the puzzle, readyToSetData stores the upper-cased answer and starts the four picture
 * loads, and the fourth completed load starts the clock and builds the letter grid and answer
 * slots. Each letter tap goes through put and then get, which rebuilds the guess from the slot
 * texts and compares it with result. A correct guess sends a score and progress update to the
 * service, and a "1" reply saves the user locally. onDataSaveSuccess then reads the flags
 * harfaldimi, reklamatikladimi and levelatladimi to decide between refreshing the score, showing
 * the next section and finishing the level. Hints chosen in WordHelperActivity come back through
 * HelpMe, and the coin and video-ad flow adds reward points through the same update path.
 */
package com.dalvadex.fourpicturesoneword;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import components.SegoeSemiBoldButton;

import features.RandomLetterGenerator;

import interfaces.OnIODataListener;
import interfaces.ReadyToSetView;
import interfaces.WordHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.picture;
import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;
import provider.Walkthrough;

import service.GlobalState;
import service.NetworkChangeListener;

import util.NetworkUtil;
import util.ToastMessage;

public class GameActivity extends ActionBarActivity implements View.OnClickListener, OnIODataListener, ReadyToSetView, WordHelper, ImageLoadingListener, Animation.AnimationListener, OnShowcaseEventListener {
    /**
     * Answer word, upper-cased in readyToSetData and kept empty until the puzzle arrives; get
     * compares the slot text against it character for character, spaces included.
     */
    private String result = "";//cevap
    /**
     * Only delete() clears this field; get() builds its own local guess of the same name instead
     * of reading it.
     */
    private String estimation = "";//bilinen harfler
    /**
     * Side length of one answer slot, set in generateButtons; put and the slot click handler use
     * it as the scroll step for the answer row.
     */
    private int solutionletterheight;//mevcut çözüm harflerinin yüksekliği
    private HorizontalScrollView hrLetters, hrSolutionLetters;
    private TextView txtLevel, txtBolumNo, txtPuan, txtSaniye;
    private Button imgBtn;
    private ImageView imgResim1, imgResim2, imgResim3, imgResim4, imgFullScreen, imgLanguageIcon;
    private ImageLoader imageLoader;
    /**
     * Answer slots in order, one per character of result, with ids 0..n-1 matching their position
     * in lnrSolutionLetters.
     */
    private ArrayList<Button> selectedButtons = new ArrayList<Button>();//cevap harflerinin tutulduğu butonlar
    /**
     * The fifteen letter buttons; a letter eliminated by a hint is removed from this list, so
     * deleteAll() and delete() never show it again.
     */
    private ArrayList<Button> letterButtons = new ArrayList<Button>();//rastgele harflerin tutulduğu butonlar
    private ArrayList<String> notsolutionletters = new ArrayList<String>();//cevapta olmayan harfler
    private AdRequest adRequest;
    private InterstitialAd interstitial, interstitialVideo;
    private LinearLayout lnrSolutionLetters, lnrLetters, row, lnrGameLayout, lnrPopupLayout;
    private RelativeLayout rlAdview;
    private AdView mAdView;
    private ImageButton btnLevelCompleted, btnLevelUnCompleted, btnAltinKazan;
    private Button btnLetter;
    private CountDownTimer countDownTimer;
    /**
     * loadedImageCount counts finished picture loads and must reach exactly 4 before the board is
     * built; levelid, bolumsayisi and nextlevelid come from the launching Intent.
     */
    private int nextlevelid, levelid, newpoint, bolumsayisi, loadedImageCount = 0, levelnumarasi, secs, mins, currentSolutionIndex = 0;
    private UserIODataProvider userIODataProvider;
    private ServiceDataProvider serviceDataProvider;
    private ArrayList user;
    private Animation zoom_in;
    private user myUserSettings;
    private picture puzzle;
    /**
     * Drives the elapsed-time display; pauseTime removes its pending posts.
     */
    private WeakHandler customHandler = new WeakHandler();
    /**
     * Clock bookkeeping: startTime is the uptime of the latest start, timeInMilliseconds is the
     * time since then, timeSwapBuff adds up earlier runs and updatedTime is their sum, so 30 s
     * played, a pause and 5 s more give 35000 ms and "0:35".
     */
    private long startTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    /**
     * Starts as true so the first onResume does not start the clock; the clock starts only once
     * all four pictures have loaded.
     */
    private boolean timeisrunning = true;
    /**
     * Set when a hint is used; get() deducts hint points while it is set, and onDataSaveSuccess
     * clears it after the save.
     */
    private boolean harfaldimi = false;
    /**
     * Set when the reward video is shown; its close handler adds REKLAM_PUANI, and
     * onDataSaveSuccess clears it.
     */
    private boolean reklamatikladimi = false;
    /**
     * Set when the last section of a level is solved; onDataSaveSuccess then opens the
     * level-finished screen, and closing the video ad exits.
     */
    private boolean levelatladimi = false;

    /**
     * Picks which of the two coin images the next tick of runnable applies; runnable flips it on
     * every tick.
     */
    private boolean side=true;

    /**
     * Runs the coin image alternation; onDestroy removes its pending callbacks.
     */
    private Handler mHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Applies the custom enter and exit animations to this screen's opening.
        overridePendingTransition(R.anim.animation, R.anim.animation2);
        init();
    }

    /**
     * Looks up the views, reads the level data from the Intent, loads the stored user, requests
     * the puzzle and prepares the ads, image loader and animation. The board stays hidden until
     * the pictures arrive.
     */
    public void init() {
        lnrLetters = (LinearLayout) findViewById(R.id.lnrLetters);
        hrLetters = (HorizontalScrollView) findViewById(R.id.hrLetters);
        hrSolutionLetters = (HorizontalScrollView) findViewById(R.id.hrSolutionLetters);
        lnrSolutionLetters = (LinearLayout) findViewById(R.id.lnrSolutionLetters);
        lnrGameLayout = (LinearLayout) findViewById(R.id.lnrGameLayout);
        rlAdview = (RelativeLayout) findViewById(R.id.lnrAdview);
        txtBolumNo = (TextView) findViewById(R.id.txtBolumNo);
        txtPuan = (TextView) findViewById(R.id.txtPuan);
        txtSaniye = (TextView) findViewById(R.id.txtSaniye);
        txtLevel = (TextView) findViewById(R.id.txtLevel);
        imgResim1 = (ImageView) findViewById(R.id.imgResim1);
        imgResim2 = (ImageView) findViewById(R.id.imgResim2);
        imgResim3 = (ImageView) findViewById(R.id.imgResim3);
        imgResim4 = (ImageView) findViewById(R.id.imgResim4);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        imgResim1.setOnClickListener(this);
        imgResim2.setOnClickListener(this);
        imgResim3.setOnClickListener(this);
        imgResim4.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);
        imgLanguageIcon = (ImageView) findViewById(R.id.imgLanguageIcon);
        btnAltinKazan = (ImageButton) findViewById(R.id.btnAltinKazan);
        btnLevelCompleted = (ImageButton) findViewById(R.id.btnLevelCompleted);
        btnLevelUnCompleted = (ImageButton) findViewById(R.id.btnLevelUnComplete);
        userIODataProvider = new UserIODataProvider(GameActivity.this, this);
        serviceDataProvider = new ServiceDataProvider(this);
        // Each extra falls back to 1 when absent, so a bare Intent opens level id 1 as level 1
        // with a single section.
        levelid = getIntent().getIntExtra(PropertyProvider.PROPERTY_LEVELID, 1);
        levelnumarasi = getIntent().getIntExtra(PropertyProvider.PROPERTY_LEVEL, 1);
        bolumsayisi = getIntent().getIntExtra(PropertyProvider.PROPERTY_BOLUMSAYISI, 1);
        nextlevelid = getIntent().getIntExtra(PropertyProvider.PROPERTY_NEXTLEVELID, 1);
        // The first stored user entry is the current player, so the stored list must hold at least
        // one entry.
        user = userIODataProvider.read();
        myUserSettings = (user) user.get(0);
        txtPuan.setText(String.valueOf(myUserSettings.getPuan()));
        // The puzzle for this level, section and language arrives later in readyToSetData with
        // TYPE_PUZZLE.
        serviceDataProvider.puzzlev2(levelid, myUserSettings.getBolum(), myUserSettings.getLanguageid());
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Full-screen ad shown by displayInterstitial; closing it ends the activity and then the
        // whole process through System.exit(0).
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id_fullscreen));
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    GameActivity.this.finish();
                }
                System.exit(0);
            }
        });

        interstitialVideo = new InterstitialAd(this);
        interstitialVideo.setAdUnitId(getString(R.string.banner_ad_unit_video));
        interstitialVideo.loadAd(adRequest);

        // Rewarded video: on close it adds REKLAM_PUANI when the reward flag is set, restarts the
        // coin countdown and sends the new score, exits when a level was just completed, and then
        // loads a fresh ad for the next show.
        interstitialVideo.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (reklamatikladimi) {
                    // newpoint is also what readyToSetData stores once the service replies "1", so
                    // it must hold the rewarded total at this point.
                    newpoint = myUserSettings.getPuan() + PropertyProvider.REKLAM_PUANI;
                    myUserSettings.setPuan(newpoint);
                    countDownTimer.start();
                    serviceDataProvider.updateuserv2(myUserSettings.getId(),myUserSettings.getLevel(),myUserSettings.getBolum(),myUserSettings.getPuan(),myUserSettings.getLanguageid());
                }
                if (levelatladimi) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        GameActivity.this.finish();
                    }
                    System.exit(0);
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialVideo.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load clears the reward flag and requests a new ad at once, so a later
                // videoAd tap shows the button only once an ad has loaded.
                reklamatikladimi = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialVideo.loadAd(adRequest);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // Registers this activity with the shared WordHelper so the hint choice comes back through
        // HelpMe.
        model.WordHelper.getInstance().setListener(this);
        // The letter rows, answer slots and ad bar stay hidden until generateButtons runs after
        // the fourth picture has loaded.
        lnrSolutionLetters.setVisibility(View.INVISIBLE);
        lnrLetters.setVisibility(View.INVISIBLE);
        hrLetters.setVisibility(View.INVISIBLE);
        hrSolutionLetters.setVisibility(View.INVISIBLE);
        rlAdview.setVisibility(View.INVISIBLE);
        // Starts the 20-second countdown that brings up the free-coin button.
        startTimer();
        // The shared image loader must be set up before any displayImage call, including the
        // puzzle pictures requested later in readyToSetData.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(configuration);

        // zoom_in serves both the level-completed and the wrong-answer buttons; onAnimationEnd
        // tells them apart by whether btnLevelCompleted is visible.
        zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        zoom_in.setAnimationListener(this);

        ImageLoader.getInstance().displayImage(myUserSettings.getLanguagecircleimage(),
                imgLanguageIcon);
    }

    /**
     * Picture taps show that picture enlarged, and a tap on the enlarged view hides it again.
     * Every other view that routes here is a letter button, because the answer slots and the help
     * button have their own listeners.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgResim1:
                // The enlarged view reuses the thumbnail's drawable, so nothing is loaded again.
                imgFullScreen.setVisibility(View.VISIBLE);
                imgFullScreen.setImageDrawable(imgResim1.getDrawable());
                break;
            case R.id.imgResim2:
                imgFullScreen.setVisibility(View.VISIBLE);
                imgFullScreen.setImageDrawable(imgResim2.getDrawable());
                break;
            case R.id.imgResim3:
                imgFullScreen.setVisibility(View.VISIBLE);
                imgFullScreen.setImageDrawable(imgResim3.getDrawable());
                break;
            case R.id.imgResim4:
                imgFullScreen.setVisibility(View.VISIBLE);
                imgFullScreen.setImageDrawable(imgResim4.getDrawable());
                break;
            case R.id.imgFullScreen:
                imgFullScreen.setVisibility(View.GONE);
                break;
            default:
                // The letter's text goes into the first empty slot. The get call then checks the
                // guess, and its point argument only matters while harfaldimi is set.
                Button myButton = (Button) v;
                myButton.playSoundEffect(SoundEffectConstants.CLICK);
                String ch = myButton.getText().toString();
                put(ch);
                // Hidden until its slot is cleared; delete() and deleteAll() show it again.
                myButton.setVisibility(View.INVISIBLE);
                get(PropertyProvider.HARF_ACMA);
                break;
        }
    }

    /**
     * Concatenates all slot texts into the guess: empty slots add nothing and hidden space slots
     * add " ", so the length reaches result.length() only when every slot is filled. For "AB CD"
     * with slots A, B, space, C, D the guess equals result.
     */
    public String get(int points) {
        String estimation = "";
        for (int i = 0; i < lnrSolutionLetters.getChildCount(); i++) {
            Button myButton = (Button) lnrSolutionLetters.getChildAt(i);
            estimation += myButton.getText();
        }
        // Harf açma ya da eleme yapıldıysa puandan düşülür
        if (harfaldimi) {
            // Points are taken from the stored total before the word is checked, so one call both
            // charges for a hint and can complete the word.
            newpoint = myUserSettings.getPuan() - points;
            myUserSettings.setPuan(newpoint);
            serviceDataProvider.updateuserv2(myUserSettings.getId(), levelid, myUserSettings.getBolum(),
                    newpoint,myUserSettings.getLanguageid());

        }
        //Eğer solution ve estimation değerleri tutuyor ise bu aşamaya gelmiş demektir.
        if (estimation.equals(result)) {
            //Tahmin sonucu true ise süreyi durdur
            pauseTime();
            // The word reward shrinks by one point for each full 2 seconds on the clock: after 45
            // s, 45000 / 2000 = 22 points come off WORD_POINT. newpoint reaches myUserSettings
            // only when the service confirms the update in readyToSetData.
            newpoint = myUserSettings.getPuan() + (PropertyProvider.WORD_POINT - (int) (updatedTime / 2000));
            //Eğer levelin bölüm sayısı mevcut bölüme eşit değil ise bölümü artır, bölüm ve puanı güncelle.
            //BolumSayisi levelin bölüm sayısını gösterir
            if (bolumsayisi != myUserSettings.getBolum()) {
                // More sections remain in this level, so the section number advances and
                // onDataSaveSuccess later shows the completed animation for the next section.
                myUserSettings.setBolum(myUserSettings.getBolum() + 1);
                serviceDataProvider.updateuserv2(myUserSettings.getId(),levelid,myUserSettings.getBolum(),newpoint,myUserSettings.getLanguageid());

            } else {
                // sıradaki levele geç ve bölümü 1 yap
                myUserSettings.setLevel(nextlevelid);
                // This was the level's last section: progress moves to nextlevelid at section 1,
                // and levelatladimi routes the save result to the level-finished screen.
                myUserSettings.setBolum(1);
                serviceDataProvider.updateuserv2(myUserSettings.getId(),nextlevelid,1,newpoint,myUserSettings.getLanguageid());
                levelatladimi = true;
            }
        } else if (estimation.length() == result.length()) {//harf sayıları eşit ama kelime yanlış ise
            // A full but wrong guess plays the zoom on the wrong-answer button, and its end
            // scrolls the answer row back to the start.
            btnLevelUnCompleted.startAnimation(zoom_in);
        }
        // Eğer çözüm bilinen harfler ile tutuyor ise veya harf sayısı ile cevap eşit ise
        if (estimation.length() == result.length() || estimation.equals(result)) {
            // Any full guess, right or wrong, is cleared and all letters come back, except
            // revealed letters and the hidden space slots.
            deleteAll();
        }
        return estimation;
    }

    /**
     * Fills the first slot whose text is empty; hidden space slots hold " " and revealed slots
     * hold a letter, so both are skipped. After filling a slot with a nonzero even id such as 2 or
     * 4, it scrolls by two slot widths to keep the next slots in view.
     */
    public void put(String ch) {
        for (int i = 0; i < lnrSolutionLetters.getChildCount(); i++) {
            Button myButton = (Button) lnrSolutionLetters.getChildAt(i);
            if (myButton.getText().equals("")) {
                myButton.setText(ch);
                if (myButton.getId() != 0 && myButton.getId() % 2 == 0)
                    hrSolutionLetters.smoothScrollBy((solutionletterheight * 2), 0);
                break;
            }
        }
    }

    /**
     * Writes a revealed letter into the slot at index and disables it, so taps cannot clear it and
     * deleteAll leaves it in place. An index outside the slot count changes nothing.
     */
    public void putIndex(String ch, int index) {
        for (int i = 0; i < lnrSolutionLetters.getChildCount(); i++) {
            Button myButton = (Button) lnrSolutionLetters.getChildAt(i);
            if (i == index) {
                myButton.setText(ch);
                myButton.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Clears a tapped slot and shows again the first hidden letter button with the same text.
     * Equal letters are interchangeable, so it need not be the button that filled the slot.
     */
    public void delete(View v) {
        Button clickedButton = (Button) v;
        for (Button myButton : letterButtons) {
            if (clickedButton.getText().equals(myButton.getText())) {
                if (myButton.getVisibility() == View.INVISIBLE) {
                    myButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Tapping an already empty slot leaves its text unchanged.
        if (!clickedButton.getText().equals(""))
            clickedButton.setText("");
        estimation = "";
    }

    /**
     * Clears every visible, enabled slot and shows every button still in letterButtons.
     */
    public void deleteAll() {
        for (int i = 0; i < lnrSolutionLetters.getChildCount(); i++) {
            Button myButton = (Button) lnrSolutionLetters.getChildAt(i);
            // Revealed letters are disabled and stay.
            if (myButton.getVisibility() == View.VISIBLE && myButton.isEnabled())
                myButton.setText("");
        }
        // Eliminated letters are no longer in letterButtons, so they stay hidden here.
        for (Button b : letterButtons) b.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the fifteen-letter grid (seven letters plus one on the first row, seven plus the "?"
     * help button on the second) and one answer slot per character of result. Sizes come from the
     * measured height of the slot row, so it runs only after layout, once the pictures have
     * loaded.
     */
    public void generateButtons() {
        hrSolutionLetters.setVisibility(View.VISIBLE);
        lnrSolutionLetters.setVisibility(View.VISIBLE);
        lnrLetters.setVisibility(View.VISIBLE);
        hrLetters.setVisibility(View.VISIBLE);
        rlAdview.setVisibility(View.VISIBLE);

        //Rastgele bir harf dizilimi oluşacak. Cevaptaki harfler ana dizilimde olacak
        String letters = RandomLetterGenerator.generateLetters(result, myUserSettings.getLanguagealphabet());

        //kullanıcının cihaz çözünürlüğü hesaplanıyor.
        Point point = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        int widthheight;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            point.set(display.getWidth(), display.getHeight());
        } else {
            getWindowManager().getDefaultDisplay().getSize(point);
        }

        //Harflerin olacağı button oluşturulurkenki layout params
        int height = lnrSolutionLetters.getMeasuredHeight();
        // Letter buttons are 65% of the slot row height: a 120 px row gives 120 - 42 = 78 px
        // buttons with an 11 px right margin.
        widthheight = height - (int) (height * 0.35);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthheight, widthheight);
        params.setMargins(0, 0, (int) (widthheight * 0.15), 0);
        params.gravity = Gravity.CENTER;

        //2 satır olan harflerin tutulacağı LinearLayout ların sayısı(i)
        //Harfler için oluşturulan satırlardaki harf sayısı(j)
        for (int i = 0; i < 2; i++) {
            // Two rows; button ids run from 1 to 14, taken as j + 1 + i * 7, and letter index id -
            // 1 picks letters 0..13 from the generated string.
            row = new LinearLayout(this);
            LinearLayout.LayoutParams rowparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowparam);
            row.setGravity(Gravity.CENTER);
            for (int j = 0; j < 7; j++) {
                final Button btnTag = new SegoeSemiBoldButton(this);
                //rastgele harf dizisinden sıradaki harf
                String letter = String.valueOf(letters.charAt((j + 1 + (i * 7)) - 1));
                btnTag.setText(letter.toUpperCase());
                btnTag.setId(j + 1 + (i * 7));
                btnTag.setBackgroundResource(R.drawable.button_letters);
                btnTag.setLayoutParams(params);
                // Buttons larger than 100 px get 18 sp text, smaller ones 16 sp.
                if (widthheight > 100)
                    btnTag.setTextSize(18);
                else btnTag.setTextSize(16);
                btnTag.setTextColor(getResources().getColor(R.color.black));
                btnTag.setOnClickListener(this);
                row.addView(btnTag);
                letterButtons.add(btnTag);

                //Harfin büyük hali harf dizisinde yer almıyor ise eleme listesine ekleniyor.
                if (!letters.contains(letter.toUpperCase())) {
                    notsolutionletters.add(letter.toUpperCase());
                }
            }
            //İlk satırın altına boşluk ekle, ikinci satıra yardım butonunu ekle.
            if (i == 0)
                row.setPadding(0, 0, 0, (int) (widthheight * 0.25));
            // Only the second row gets the "?" help button, which opens WordHelperActivity instead
            // of entering a letter.
            if (i == 1) {
                imgBtn = new SegoeSemiBoldButton(this);
                imgBtn.setText("?");
                if (widthheight > 100)
                    imgBtn.setTextSize(18);
                else imgBtn.setTextSize(16);
                imgBtn.setTypeface(Typeface.DEFAULT_BOLD);
                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWordHelper();
                    }
                });
                imgBtn.setLayoutParams(params);
                imgBtn.setBackgroundResource(R.drawable.button_letters);
                imgBtn.setTextColor(getResources().getColor(R.color.black));
                row.addView(imgBtn);
            }
            //İkinci satırda yardım butonu olduğu için satırlar aynı uzunlukta olsun diye ilk satıra 8. harfi ekle.
            if (i == 0) {
                final Button btnTag = new SegoeSemiBoldButton(this);
                // The first row's eighth button takes letter index 14, so the generated string
                // needs at least fifteen characters.
                String letter = String.valueOf(letters.charAt(14));
                btnTag.setText(letter.toUpperCase());
                btnTag.setId(R.integer.last_button_id);
                if (widthheight > 100)
                    btnTag.setTextSize(18);
                else btnTag.setTextSize(16);
                btnTag.setBackgroundResource(R.drawable.button_letters);
                btnTag.setLayoutParams(params);
                btnTag.setTextColor(getResources().getColor(R.color.black));
                btnTag.setOnClickListener(this);
                row.addView(btnTag);
                letterButtons.add(btnTag);
                if (!letters.contains(letter.toUpperCase())) {
                    notsolutionletters.add(letter.toUpperCase());
                }
            }
            lnrLetters.addView(row);
        }

        //Cevaptaki harfleri gösteren butonlar için
        int estimatedwidth = result.length() * height + (result.length() - 1) * (int) (widthheight * 0.25);

        // Answers of up to 10 characters that would overflow the visible width are shrunk to fit:
        // width 600 and 8 characters give 75 - 22 = 53 px slots. Otherwise the slots are 80% of
        // the letter size and longer answers scroll.
        if (result.length() <= 10 && estimatedwidth > hrSolutionLetters.getMeasuredWidth()) {
            widthheight = (hrSolutionLetters
                    .getMeasuredWidth() / result
                    .length()) - (int) ((hrSolutionLetters
                    .getMeasuredWidth() / result
                    .length()) * 0.3);
        } else
            widthheight = (int) (widthheight * 0.8);

        //lnrSolutionLetters için layout params
        FrameLayout.LayoutParams lnrSolutionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centers answers of up to 10 characters by counting each slot as its width plus 35%: 600
        // px, 53 px slots and 8 characters give a left margin of (600 - 71 * 8) / 2 = 16. Longer
        // answers start at the left edge.
        if (result.length() <= 10)
            lnrSolutionParams.setMargins((hrSolutionLetters.getMeasuredWidth() - (((int) (widthheight * 0.35) + widthheight) * result.length())) / 2, (height - widthheight) / 2, 0, 0);
        else
            lnrSolutionParams.setMargins(0, (height - widthheight) / 2, 0, 0);
        lnrSolutionLetters.setLayoutParams(lnrSolutionParams);

        //Çözüm harflerini gösteren butonların layout paramsları
        solutionletterheight = widthheight;
        // The slot side is kept for the scroll steps in put and in the slot click handler.
        LinearLayout.LayoutParams paramsSolution = new LinearLayout.LayoutParams(widthheight, widthheight);
        paramsSolution.setMargins(0, 0, (int) (widthheight * 0.25), 0);

        // Collects the positions of spaces in result, ending with -1. "AB CD" gives [2, -1, 0]:
        // the array has room for two space positions plus the end marker, and unused entries keep
        // the default 0.
        int[] indexArray = new int[3];//Cevaptaki boşlukların indisleri, sonuncusu -1
        int counter = 0, index = result.indexOf(" ");
        indexArray[counter] = index;
        while (index >= 0) {
            index = result.indexOf(" ", index + 1);
            counter++;
            indexArray[counter] = index;
        }

        //Cevabın harfleri kadar harf gösteren buton oluşturulur. Boşluk karakteri de olsa buton olarak gösterilir.
        for (int i = 0; i < result.length(); i++) {
            // Each slot's id equals its index in result, which put uses for scrolling and
            // deleteRandomCharacter uses to pick the answer character.
            final Button btnTag = new SegoeSemiBoldButton(this);
            btnTag.setLayoutParams(paramsSolution);
            btnTag.setBackgroundResource(R.drawable.button_letters_solution);
            btnTag.setText("");
            btnTag.setId(i);
            btnTag.setPadding(0, 0, 0, 0);
            if (widthheight > 100) {
                btnTag.setTextSize(16);
            } else {
                btnTag.setTextSize(14);
            }
            btnTag.setTextColor(getResources().getColor(R.color.black));
            btnTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(v);
                    // After a slot is cleared, the row scrolls back by one slot width.
                    hrSolutionLetters.smoothScrollBy(-solutionletterheight, 0);
                }
            });
            lnrSolutionLetters.addView(btnTag);
            selectedButtons.add(btnTag);

            //Buton indisi cevaptaki bir boşluk karakterinin indisi ise butonu boşluk olarak gizle
            for (int l : indexArray) {
                // The 0 and -1 entries are skipped as fill and end markers. A matching slot holds
                // " " and is hidden, so put skips it, get counts the space and deleteAll leaves it
                // alone.
                if (l != 0 && l != -1 && l == i) {
                    btnTag.setText(" ");

                    btnTag.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onDataSaveFailure() {
        ToastMessage.generateMessage(this, ToastMessage.TYPE.ERROR, getString(R.string.error));
    }

    /**
     * Runs after the local user save. The flags are checked in this order, and a save with no flag
     * set can only come from solving a section, so it shows the next-section animation.
     */
    @Override
    public void onDataSaveSuccess() {
        if (harfaldimi) {
            harfaldimi = false;
            txtPuan.setText(String.valueOf(myUserSettings.getPuan()));
        } else if (reklamatikladimi) {
            reklamatikladimi = false;
            txtPuan.setText(String.valueOf(myUserSettings.getPuan()));
        } else if (levelatladimi)
            sonrakiLevel();
        else {
            sonrakiBolum();
        }
    }

    /**
     * A TYPE_PUZZLE reply takes the first puzzle, shows the section counter such as "3/10" and
     * starts the four picture loads, which report back to this activity.
     */
    @Override
    public void readyToSetData(Object data, int type) {
        if (type == PropertyProvider.TYPE_PUZZLE) {
            List<picture> puzzles = (List<picture>) data;
            puzzle = puzzles.get(0);
            result = puzzle.getKelime().toUpperCase();
            txtBolumNo.setText(String.valueOf(myUserSettings.getBolum()) + "/" + bolumsayisi);
            txtLevel.setText(String.valueOf(levelnumarasi));
            ImageLoader.getInstance().displayImage(puzzle.getResim1(),imgResim1,this);
            ImageLoader.getInstance().displayImage(puzzle.getResim2(),imgResim2,this);
            ImageLoader.getInstance().displayImage(puzzle.getResim3(),imgResim3,this);
            ImageLoader.getInstance().displayImage(puzzle.getResim4(),imgResim4,this);
        } else if (type == PropertyProvider.TYPE_UPDATEUSER) {
            // The service answers "1" on success; only then is newpoint stored and the user list
            // saved locally, which leads to onDataSaveSuccess.
            if (data.toString().equals("1")) {
                myUserSettings.setPuan(newpoint);
                user.set(0, myUserSettings);
                userIODataProvider.save(user);
            }
        }
    }

    @Override
    public void notReadyToSetData(String error) {
        ToastMessage.generateMessage(this, ToastMessage.TYPE.ERROR, getString(R.string.error));
    }

    /**
     * The countdown always exists here because init starts it; removing the coin callbacks stops
     * runnable from posting itself again.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        countDownTimer.cancel();
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Restarts the clock only if it was paused. It enables the network-change receiver component
     * and opens NoInternetActivity as a new task when the device is offline.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!timeisrunning)
            startTime();
        if (mAdView != null) {
            mAdView.resume();
        }
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        getPackageManager().setComponentEnabledSetting(component,PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        if(!NetworkUtil.isOnline(this)){
            Intent internetIntent = new Intent(this,NoInternetActivity.class);
            internetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(internetIntent);
        }
        GlobalState.activityResumed();
    }

    /**
     * Stops the ad and the clock and keeps the network receiver enabled while the activity is
     * paused.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        pauseTime();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        getPackageManager().setComponentEnabledSetting(component,PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityPaused();
    }
    /**
     * Adds the current run to timeSwapBuff and stops the per-second updates.
     */
    private void pauseTime() {
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
        timeisrunning = false;
    }

    /**
     * Posting with no delay draws the clock at once, and each tick then posts the next one a
     * second later.
     */
    private void startTime() {
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
        timeisrunning = true;
    }

    /**
     * Shows total play time as minutes and zero-padded seconds: 75400 ms gives 75 s, so "1:15". It
     * reposts itself every second until pauseTime removes it.
     */
    private Runnable updateTimerThread = new SafeRunnable(this) {
        @Override
        public void runWithParent(GameActivity parent) {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            secs = (int) (updatedTime / 1000);
            mins = secs / 60;
            secs = secs % 60;
            txtSaniye.setText(String.valueOf(mins) + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Hides the board and the coin button and zooms the level-completed button; onAnimationEnd
     * then opens the next section.
     */
    public void sonrakiBolum() {
        lnrSolutionLetters.setVisibility(View.INVISIBLE);
        lnrLetters.setVisibility(View.INVISIBLE);
        hrLetters.setVisibility(View.INVISIBLE);
        hrSolutionLetters.setVisibility(View.INVISIBLE);
        rlAdview.setVisibility(View.INVISIBLE);
        btnAltinKazan.setVisibility(View.INVISIBLE);
        btnLevelCompleted.setVisibility(View.VISIBLE);
        btnLevelCompleted.startAnimation(zoom_in);
    }

    /**
     * Opens the level-finished screen and shows any exception's message as an error toast.
     */
    public void sonrakiLevel() {
        try {
            levelComplete();
        } catch (Exception ex) {
            ToastMessage.generateMessage(this, ToastMessage.TYPE.ERROR, ex.getMessage());
        }
    }

    /**
     * The hint choice returns through HelpMe, not through onActivityResult, which has no branch
     * for this request code.
     */
    public void openWordHelper() {
        startActivityForResult(new Intent(this, WordHelperActivity.class), PropertyProvider.TYPE_WORD_HELPER);
    }

    /**
     * On RESULT_OK, onActivityResult shows the video ad, whose close exits because levelatladimi
     * is set, or finishes this screen if no ad is ready.
     */
    public void levelComplete() {
        startActivityForResult(new Intent(this, LevelFinishedActivity.class)
                .putExtra(PropertyProvider.PROPERTY_LEVEL, levelnumarasi),PropertyProvider.TYPE_LEVEL_FINISHED);
    }

    /**
     * Applies one hint: reveal fills a random empty slot with its answer letter, and eliminate
     * hides one letter that is not in the answer. Each sets harfaldimi and calls get, so the cost
     * is deducted and the word is checked.
     */
    public void deleteRandomCharacter(int type) {
        Random rnd = new Random();
        if (type == PropertyProvider.PROPERTY_HARF_AC) {
            ArrayList<Integer> blankIndexes = new ArrayList<Integer>();
            // Only slots with empty text count; hidden space slots hold " " and so never get
            // picked.
            for (int i = 0; i < lnrSolutionLetters.getChildCount(); i++) {
                Button myButton = (Button) lnrSolutionLetters.getChildAt(i);
                if (myButton.getText().equals(""))
                    blankIndexes.add(i);
            }
            // Needs at least one empty slot, because Random.nextInt(0) throws. Since slot ids
            // match positions, result.charAt at the same index is that slot's letter.
            int index = rnd.nextInt(blankIndexes.size());
            putIndex(String.valueOf(result.charAt(blankIndexes.get(index))), blankIndexes.get(index));
            harfaldimi = true;
            get(PropertyProvider.HARF_ACMA);
        } else if (type == PropertyProvider.PROPERTY_HARF_ELE) {
            // Collects every letter not in the answer; only the loop below changes what the player
            // sees.
            for (int i = 0; i < letterButtons.size(); i++) {
                if (!result.contains(letterButtons.get(i).getText()))
                    notsolutionletters.add(letterButtons.get(i).getText().toString());
            }
            // Hides and removes only the first non-answer letter per call. The break right after
            // remove stops the for-each before it continues over the changed list, and when no
            // such letter is left no points are taken.
            for (Button btn : letterButtons) {
                if (!result.contains(btn.getText().toString())) {
                    btn.setVisibility(View.INVISIBLE);
                    letterButtons.remove(btn);
                    harfaldimi = true;
                    get(PropertyProvider.HARF_ELEME);
                    break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Runnable that holds its activity weakly; subclasses put their work in runWithParent, which
     * run skips once the reference has been cleared.
     */
    public static class SafeRunnable implements Runnable {
        private final WeakReference<GameActivity> parentReference;

        public SafeRunnable(GameActivity parent) {
            parentReference = new WeakReference<GameActivity>(parent);
        }

        @Override
        public void run() {
            if (parentReference != null) {
                GameActivity parent = parentReference.get();
                if (parent != null) {
                    runWithParent(parent);
                }
            }
        }

        public void runWithParent(GameActivity parent){}
    }

    /**
     * Shows the full-screen ad only on sections divisible by 3, such as 3, 6 and 9, and only when
     * it has loaded. Otherwise it finishes and ends the process at once, as the ad's close handler
     * does.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded() && myUserSettings.getBolum() % 3 == 0) {
            interstitial.show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                GameActivity.this.finish();
            }
            System.exit(0);
        }
    }

    public void videoAd(View v) {
        // An ad that has not loaded yet never closes, so the tap is ignored until it has.
        if (interstitialVideo.isLoaded()) {
            // Setting the reward flag here lets the close handler add REKLAM_PUANI, and hiding the
            // button keeps it from being tapped again before the countdown restarts.
            interstitialVideo.show();
            reklamatikladimi = true;
            btnAltinKazan.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts down 20 s with empty one-second ticks, then shows the free-coin button and starts its
     * image alternation after 5 s.
     */
    public void startTimer() {
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                btnAltinKazan.setVisibility(View.VISIBLE);
                // A restarted countdown replaces the running image switch instead of adding one.
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable,5000);
            }
        }.start();
    }

    /**
     * Switches the coin button between its two images every 5 s until onDestroy removes it.
     */
    private Runnable runnable=new SafeRunnable(this) {
        @Override
        public void runWithParent(GameActivity parent) {
            if(side)
                btnAltinKazan.setBackgroundResource(R.drawable.wincoin2);
            else
                btnAltinKazan.setBackgroundResource(R.drawable.wincoin);

            side=!side;

            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Opens the coin purchase screen; onActivityResult handles its result under
     * TYPE_ALTINAL_ACTIVITY.
     */
    public void altinAl(View v) {
        startActivityForResult(new Intent(this, BuyCoinActivity.class), PropertyProvider.TYPE_ALTINAL_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==PropertyProvider.TYPE_ALTINAL_ACTIVITY){
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the user is read again from storage, so the displayed score matches
                // what is stored.
                user = userIODataProvider.read();
                myUserSettings = (user) user.get(0);
                txtPuan.setText(String.valueOf(myUserSettings.getPuan()));
                ToastMessage.generateMessage(this, ToastMessage.TYPE.NORMAL,getString(R.string.altin_yukleme));
            }
        }
        else if (requestCode == PropertyProvider.TYPE_LEVEL_FINISHED) {
            if (resultCode == RESULT_OK) {
               // After the level-finished screen, the video ad is shown if loaded; its close
               // handler then exits because levelatladimi is set.
               if(interstitialVideo.isLoaded()){
                   interstitialVideo.show();
               }else{//reklam yüklenmedi
                   finish();
               }
            }
        }
    }

    @Override
    public void HelpMe(int type) {
        if(type==PropertyProvider.HARF_ACMA){
            deleteRandomCharacter(PropertyProvider.PROPERTY_HARF_AC);
        }
        else if(type==PropertyProvider.HARF_ELEME){
            deleteRandomCharacter(PropertyProvider.PROPERTY_HARF_ELE);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    /**
     * A failed picture is requested again with this same listener, so only successful loads reach
     * onLoadingComplete.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Loads again only the picture that failed, so each picture completes once.
        ImageLoader.getInstance().displayImage(imageUri,(ImageView) view,this);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadedImageCount++;
        // The exact comparison builds the board once, on the fourth successful picture; starting
        // the clock here means the player is timed only from then.
        if(loadedImageCount==4){
            startTime();
            generateButtons();
            setWalkthrough();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    @Override
    public void onAnimationStart(Animation animation) {}

    /**
     * The same animation ends two flows. After the level-completed zoom it starts a fresh
     * GameActivity with the same level extras; the new instance reads the advanced section from
     * the stored user. Then displayInterstitial closes this one. After the wrong-answer zoom it
     * only scrolls the slots back.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (btnLevelCompleted.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(this, GameActivity.class)
                    .putExtra(PropertyProvider.PROPERTY_LEVELID, levelid)
                    .putExtra(PropertyProvider.PROPERTY_LEVEL, levelnumarasi)
                    .putExtra(PropertyProvider.PROPERTY_BOLUMSAYISI, bolumsayisi)
                    .putExtra(PropertyProvider.PROPERTY_NEXTLEVELID, nextlevelid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            displayInterstitial();
        } else {
            hrSolutionLetters.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {}

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Removes the showcase's own button once the overlay has gone.
        showcaseView.hideButton();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {}

    /**
     * Shows at most one tutorial per call: the help-button tip first, then the score tip. Each is
     * marked as seen when built, so it appears only once. It needs imgBtn, so it runs after
     * generateButtons.
     */
    public void setWalkthrough(){
        if(!Walkthrough.getWalkthrough(this,PropertyProvider.SHOWCASE_KELIMEYARDIM)){
            ViewTarget targetDil = new ViewTarget(imgBtn);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Margin of 12 dp, converted to pixels with the screen density.
            int margin = (int) (getResources().getDisplayMetrics().density * 12);
            lps.setMargins(margin, margin, margin, margin);

            final ShowcaseView sv = new ShowcaseView.Builder(this,true)
                    .setTarget(targetDil)
                    .setContentTitle(getString(R.string.sv_kelimeyardim_baslik))
                    .setContentText(getString(R.string.sv_kelimeyardim))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setShowcaseEventListener(this)
                    .hideOnTouchOutside()
                    .build();
            sv.setButtonPosition(lps);
            Walkthrough.setWalkthrough(this,true,PropertyProvider.SHOWCASE_KELIMEYARDIM);
        }else if(!Walkthrough.getWalkthrough(this,PropertyProvider.SHOWCASE_ALTINALMA)){
            ViewTarget target = new ViewTarget(R.id.txtPuan,this);
            new ShowcaseView.Builder(this,true)
                    .setTarget(target)
                    .setContentTitle(getString(R.string.sv_altinalma_baslik))
                    .setContentText(getString(R.string.sv_altinalma))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setShowcaseEventListener(this)
                    .hideOnTouchOutside()
                    .build();
            Walkthrough.setWalkthrough(this, true, PropertyProvider.SHOWCASE_ALTINALMA);
        }

    }
}
