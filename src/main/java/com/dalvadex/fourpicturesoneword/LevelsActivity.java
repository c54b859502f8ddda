/*
 * Main level-selection screen. On create it reads the saved user list. If the list is empty, it
 * builds a new user in memory (random key, bolum 1, level 1, puan 1000) and registers it with the
 * server, either after Google Play push registration or directly with an empty token. Each resume
 * requests the user's server record; that record replaces the saved settings and then triggers the
 * level load. Levels at or below the user's level are unlocked and shown in a grid, and first-run
 * walkthrough overlays appear one per load. The screen also opens the language and scoreboard
 * screens, shows a reset panel that deletes the saved user file and relaunches, and needs a double
 * back press to exit.
 */
package com.dalvadex.fourpicturesoneword;

import adapter.LevelAdapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import interfaces.OnIODataListener;
import interfaces.ReadyToSetView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import model.level;
import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;
import provider.Walkthrough;

import service.GlobalState;
import service.NetworkChangeListener;

import util.GooglePlayServices;
import util.NetworkUtil;
import util.ToastMessage;

public class LevelsActivity extends ActionBarActivity implements OnIODataListener, ReadyToSetView,Animation.AnimationListener,View.OnClickListener,OnShowcaseEventListener {

    private UserIODataProvider userIODataProvider;
    private ServiceDataProvider serviceDataProvider;

    private GridView grdLevels;
    private ProgressBar prgLoading;

    private user myUserSettings;
    /**
     * Raw saved list. Entry 0 is the current user and is mirrored in myUserSettings.
     */
    private ArrayList user;
    private LevelAdapter levelAdapter;
    private ImageView imgDil;
    private View view;
    /**
     * Set by a first back press and cleared 2000 ms later by a posted Runnable.
     */
    private boolean isDoublePressed = false;

    private Animation animBlink;
    private Animation animUnblink;
    private FrameLayout frmLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        grdLevels = (GridView) findViewById(R.id.grdLevels);
        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        imgDil = (ImageView) findViewById(R.id.imgDil);
        serviceDataProvider = new ServiceDataProvider(this);
        userIODataProvider = new UserIODataProvider(this, this);
        user = userIODataProvider.read();

        // With no saved user, the new settings exist only in memory. They are first saved in
        // readyToSetData under TYPE_INSERTUSER, once the server has supplied an id.
        if (user.isEmpty()) {
            myUserSettings = new user();
            myUserSettings.setUserkey(UUID.randomUUID().toString());
            myUserSettings.setBolum(1);
            myUserSettings.setLevel(1);
            myUserSettings.setPuan(1000);

            // With Play Services available, registration first delivers a push token under
            // TYPE_GCM_REGISTER, and that token is then sent with the user key. Otherwise the user
            // is inserted at once with an empty token.
            if (GooglePlayServices.checkPlayServices(this)) {
                GooglePlayServices googlePlayServices = new GooglePlayServices();
                googlePlayServices.register(this, this);
            } else {
                serviceDataProvider.insertuserv2(myUserSettings.getUserkey(), "");
            }
        } else {
            myUserSettings = (user) user.get(0);

            // A language id of 0 starts the first-time nickname flow, with PROPERTY_LANGUAGE set
            // to true.
            if (myUserSettings.getLanguageid() == 0) {
                nickName();
            }
        }

        // When offline, the no-internet screen opens and this one finishes. onResume repeats the
        // check but leaves this screen open.
        if (!NetworkUtil.isOnline(this)) {
            startActivity(new Intent(this, NoInternetActivity.class));
            finish();
        }

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public void nickName() {
        startActivityForResult(new Intent(this, NicknameActivity.class).putExtra(PropertyProvider.PROPERTY_LANGUAGE, true), PropertyProvider.TYPE_FIRSTTIME_NICKNAME);
    }

    /**
     * Re-reads the saved settings so that a nickname saved by another screen is seen. Without a
     * nickname, the nickname screen opens first, and onActivityResult opens the scoreboard on
     * RESULT_OK.
     */
    public void scoreBoard(View v) {
        user = userIODataProvider.read();
        myUserSettings = (user) user.get(0);
        if (myUserSettings.getNickname() != null) {
            startActivity(new Intent(this, ScoreBoardActivity.class));
        } else {
            startActivityForResult(new Intent(this, NicknameActivity.class), PropertyProvider.REQUEST_NICKNAME);
        }
    }

    @Override
    public void onDataSaveSuccess() {
        // Runs after every local save made here, including the first save of a new user. A user
        // whose language id is still 0 is therefore sent to the nickname flow.
        if (myUserSettings.getLanguageid() == 0) {
            nickName();
        }
    }

    @Override
    public void onDataSaveFailure() {

    }

    @Override
    public void readyToSetData(Object data, int type) {

        if(type == PropertyProvider.TYPE_INSERTUSER) {
            user = new ArrayList();
            // The server reply is the new user's numeric id. parseInt throws NumberFormatException
            // if the reply is not a number.
            myUserSettings.setId(Integer.parseInt(data.toString()));
            user.add(myUserSettings);
            userIODataProvider.save(user);
        } else if (type == PropertyProvider.TYPE_LEVEL) {
            List<level> levels = (List<level>) data;

            for(level lvl : levels) {
                // Unlocks each level whose number is at or below the user's level. For example,
                // user level 3 unlocks levels 1 to 3 and locks level 4 onward.
                if(myUserSettings.getLevel() >= lvl.getLevelnumarasi()) {
                    lvl.setPermission(true);
                } else {
                    lvl.setPermission(false);
                }
            }

            GlobalState globalState = (GlobalState) getApplicationContext();
            // The total is the id of the last element, and LevelFinishedActivity compares finished
            // level numbers against it. An empty list gives index -1, and get throws.
            globalState.setTotallevel(levels.get(levels.size()-1).getId());
            levelAdapter = new LevelAdapter(this, levels, myUserSettings);
            grdLevels.setAdapter(levelAdapter);
            // Scrolls to the grid position equal to the user's level number. For example, level 3
            // scrolls to position 3, the fourth cell.
            grdLevels.smoothScrollToPosition(myUserSettings.getLevel());
            prgLoading.setVisibility(View.GONE);
            setWalkthroughs();
        } else if (type == PropertyProvider.TYPE_USERLEVEL) {
            // The server copy replaces the saved one, so later get(0) calls return it.
            myUserSettings = ((List<user>) data).get(0);
            user.set(0, myUserSettings);
            ImageLoader.getInstance().displayImage(myUserSettings.getLanguagecircleimage(), imgDil);
            // This save also triggers onDataSaveSuccess, so a server record whose language id is 0
            // reopens the nickname flow.
            userIODataProvider.save(user);
            // Levels are requested only after the user record arrives, so the unlock check uses
            // the server's level value.
            serviceDataProvider.levels();
        } else if (type == PropertyProvider.TYPE_GCM_REGISTER) {
            // data holds the push registration token, which is sent along with the user key.
            serviceDataProvider.insertuserv2(myUserSettings.getUserkey(), data.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while the saved list is still empty, which is the case for a new user who is not
        // yet registered. Otherwise the requested user record is what the TYPE_USERLEVEL branch
        // handles before loading levels.
        if(!user.isEmpty()) {
            user = userIODataProvider.read();
            myUserSettings = (user) user.get(0);
            serviceDataProvider.userinfov2(myUserSettings.getId(),
                    myUserSettings.getLanguageid(),
                    myUserSettings.getLanguagealphabet(),
                    myUserSettings.getLanguagecircleimage());
        }

        GooglePlayServices.checkPlayServices(this);
        ComponentName componentName = new ComponentName(this, NetworkChangeListener.class);
        // The receiver is enabled while this screen is resumed; onPause disables it again.
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityResumed();

        if (!NetworkUtil.isOnline(this)) {
            Intent intent = new Intent(this, NoInternetActivity.class);
            // The no-internet screen starts in a separate task, and unlike in onCreate, this
            // screen is not finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void notReadyToSetData(String errorMessage) {
        ToastMessage.generateMessage(this, ToastMessage.TYPE.ERROR, errorMessage);
    }

    @Override
    public void onBackPressed() {

        // A second press within 2000 ms of the first exits the screen. The first press only shows
        // a toast and sets the flag.
        if (isDoublePressed) {
            super.onBackPressed();
        } else {
            isDoublePressed = true;
            ToastMessage.generateMessage(this, ToastMessage.TYPE.SUCCESS, getString(R.string.title_exit));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDoublePressed = false;
                }
            }, 2000);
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

    // Disable the network change listener while paused
    @Override
    protected void onPause() {
        super.onPause();

        ComponentName componentName = new ComponentName(this, NetworkChangeListener.class);
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Pairs with GlobalState.activityResumed in onResume.
        GlobalState.activityPaused();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PropertyProvider.REQUEST_NICKNAME) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(this, ScoreBoardActivity.class));
            }
        } else if (requestCode == PropertyProvider.TYPE_LANGUAGES) {
            if (resultCode == Activity.RESULT_OK) {

                user = userIODataProvider.read();
                myUserSettings = (user) user.get(0);
                serviceDataProvider.levels();
            }
        }
    }

    public void languageButton(View v) {
        startActivityForResult(new Intent(this, LanguageActivity.class), PropertyProvider.TYPE_LANGUAGES);
    }

    /**
     * Inflates a confirmation panel into the bottom frame and plays the blink animation on it. OK
     * deletes the save; Cancel plays the unblink animation, whose end removes the panel. The panel
     * and both animations are kept in fields because cancelReset and the animation callbacks need
     * them.
     */
    public void resetButton(View v) {
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        animUnblink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.unblink);
        animUnblink.setAnimationListener(this);
        frmLayout = (FrameLayout) findViewById(R.id.frmLevelBottom);
        view = LayoutInflater.from(this).inflate(R.layout.activity_custom_reset_game, null);
        view.startAnimation(animBlink);
        frmLayout.addView(view);

        LinearLayout btnOk = (LinearLayout) view.findViewById(R.id.okButton);
        LinearLayout btnCancel = (LinearLayout) view.findViewById(R.id.cancelButton);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void reset() {
        // The activity relaunches with the same intent only if deletion succeeded. If deletion
        // fails, nothing changes and the panel stays open.
        boolean isDeleted = userIODataProvider.deleteFile();

        if (isDeleted) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    private void cancelReset() {
        view.startAnimation(animUnblink);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only animUnblink has this listener. The panel is therefore disabled only while it fades
        // out, and it is removed when that animation ends.
        view.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setEnabled(true);
        frmLayout.removeView(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancelButton:cancelReset();break;
            case R.id.okButton:reset();break;
        }
    }


    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Hides the showcase button once the overlay has finished hiding.
        showcaseView.hideButton();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }

    /**
     * Shows at most one overlay per call: the first one not yet seen, in the order levels grid,
     * language icon, reset button. Each is marked seen as soon as it is built, so each later level
     * load shows the next one.
     */
    private void setWalkthroughs() {
        if (!Walkthrough.getWalkthrough(this, PropertyProvider.SHOWCASE_LEVELS)) {
            ViewTarget target = new ViewTarget(R.id.grdLevels, this);
            new ShowcaseView.Builder(this, true).setTarget(target)
                    .setContentTitle(getString(R.string.sv_hosgeldin))
                    .setContentText(getString(R.string.sv_bolum_baslama))
                    .setStyle(R.style.CustomShowcaseTheme).setShowcaseEventListener(this).hideOnTouchOutside().build();

            Walkthrough.setWalkthrough(this, true, PropertyProvider.SHOWCASE_LEVELS);
        } else if (!Walkthrough.getWalkthrough(this, PropertyProvider.SHOWCASE_LANGUAGE)) {
            ViewTarget targetDil = new ViewTarget(R.id.imgDil, this);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Converts 12 dp to pixels; for example, density 2.0 gives 24 px margins.
            int margin = (int) (getResources().getDisplayMetrics().density * 12);
            lps.setMargins(margin, margin, margin, margin);

            ShowcaseView sv = new ShowcaseView.Builder(this, true).setTarget(targetDil)
                    .setContentTitle(getString(R.string.sv_dil_baslik))
                    .setContentText(getString(R.string.sv_dil))
                    .setStyle(R.style.CustomShowcaseTheme).setShowcaseEventListener(this).hideOnTouchOutside().build();
            sv.setButtonPosition(lps);

            Walkthrough.setWalkthrough(this, true, PropertyProvider.SHOWCASE_LANGUAGE);
        } else if (!Walkthrough.getWalkthrough(this, PropertyProvider.SHOWCASE_RESET)) {
            ViewTarget targetReset = new ViewTarget(R.id.resetButton, this);
            new ShowcaseView.Builder(this, true).setTarget(targetReset)
                    .setContentTitle(getString(R.string.sv_resetle_baslik))
                    .setContentText(getString(R.string.sv_resetle))
                    .setStyle(R.style.CustomShowcaseTheme).setShowcaseEventListener(this).hideOnTouchOutside().build();
            Walkthrough.setWalkthrough(this, true, PropertyProvider.SHOWCASE_RESET);
        }
    }
}
