/*
 * Shows the splash layout for one second, then opens LevelsActivity and finishes, so Back does not
 * return to the splash. The delayed task is kept in mRunnable so onDestroy can cancel it on the
 * same Handler. Both onResume and onPause enable the NetworkChangeListener component.
 */
package com.dalvadex.fourpicturesoneword;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import service.NetworkChangeListener;

public class SplashActivity extends ActionBarActivity {

    /**
     * Created on the main thread, so the posted runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this,LevelsActivity.class));
                finish();
            }
        };
        // The delay is in milliseconds.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early also cancels the levels screen.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
