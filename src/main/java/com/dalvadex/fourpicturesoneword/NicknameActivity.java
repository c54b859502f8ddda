/*
 * Hosts a two-page pager for setting up a player, with NicknameFragment on page 0 and
 * LanguageFragment on page 1. The activity passes itself as the PageChangeListener through
 * MyPageAdapter into the nickname page, and that fragment moves the pager forward by calling
 * changePage. The activity also floats the username image over the top bar once layout sizes are
 * known, and reports lifecycle events to analytics and GlobalState. On every resume it sends the
 * user to NoInternetActivity when there is no connection. Back presses are swallowed, so the
 * screen closes only when a fragment finishes the activity.
 */
package com.dalvadex.fourpicturesoneword;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import components.NonSwipeableViewPager;

import interfaces.PageChangeListener;

import service.GlobalState;
import service.NetworkChangeListener;

import util.NetworkUtil;

public class NicknameActivity extends ActionBarActivity implements PageChangeListener{

    private LinearLayout lnrTopBar;
    /**
     * Declared as a plain ViewPager but filled with the NonSwipeableViewPager from the layout.
     */
    private ViewPager pager;
    private FragmentPagerAdapter pageAdapter;
    private ImageView imgUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        imgUsername = (ImageView) findViewById(R.id.imgUsername);

        lnrTopBar = (LinearLayout) findViewById(R.id.lnrNicknameTopBar);

        // View heights are zero until the first layout pass, so positioning waits for a global
        // layout callback.
        ViewTreeObserver vto = imgUsername.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = imgUsername.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    // Puts the image's centre on the bar's bottom edge: with a 120 px bar and an
                    // 80 px image, y = 120 - 80/2 = 80.
                    imgUsername.setY(lnrTopBar.getHeight() - (imgUsername.getHeight())/2);

                    // Removing the listener makes this run only once. removeOnGlobalLayoutListener
                    // exists only from API 16, so older devices use removeGlobalOnLayoutListener
                    // below.
                    obs.removeOnGlobalLayoutListener(this);
                }
                else
                {
                    // On older devices the image is hidden instead of positioned.
                    imgUsername.setVisibility(View.GONE);

                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        pageAdapter = new MyPageAdapter(getSupportFragmentManager(),this);
        pager = (NonSwipeableViewPager) findViewById(R.id.viewPagerNickname);
        pager.setAdapter(pageAdapter);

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

    @Override
    protected void onPause() {
        super.onPause();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        // Both pause and resume enable the NetworkChangeListener component, and DONT_KILL_APP
        // keeps the process alive through the change.
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityResumed();
        // This check runs on every resume, so coming back offline reopens NoInternetActivity, and
        // the flags start it as a separate task.
        if (!NetworkUtil.isOnline(this)) {
            Intent internetIntent = new Intent(this,NoInternetActivity.class);
            internetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(internetIntent);
        }
    }

    @Override
    public void changePage(int page) {
        // Swaps the header image before the move; page 1 is the language page.
        imgUsername.setImageResource(R.drawable.flagicon);
        pager.setCurrentItem(page);
    }

    @Override
    public void onBackPressed() {
        //Do not do anything
    }

    private class MyPageAdapter extends FragmentPagerAdapter {

        private PageChangeListener mListener;

        public MyPageAdapter(FragmentManager fm,PageChangeListener listener) {
            super(fm);
            mListener = listener;
        }

        @Override
        public int getCount() {
            // The pager has a fixed two pages, so only positions 0 and 1 are asked for and the
            // default branch only guards against other values.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            //Depending on position just return the appropriate fragment class
            Fragment fragment ;
            switch (position) {
                case 0:
                    fragment =  new NicknameFragment(mListener);
                    break;
                case 1:
                    fragment =  new LanguageFragment();
                    break;
                default:
                    fragment =  new NicknameFragment(mListener);
                    break;
            }
            return fragment;
        }
    }
}
