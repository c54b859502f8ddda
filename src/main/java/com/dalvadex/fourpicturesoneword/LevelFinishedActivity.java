/*
 * Shows the number of the level just finished and returns RESULT_OK to the screen that started it
 * when the player closes it. If that number equals the total level count held in GlobalState,
 * close first opens GameFinishedActivity. RESULT_OK is then passed on only after that screen
 * returns it. Back presses are swallowed, so close is the only exit, and the network change
 * receiver is set to enabled on both pause and resume.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import provider.PropertyProvider;

import service.GlobalState;
import service.NetworkChangeListener;

public class LevelFinishedActivity extends Activity {
    private TextView txtLevel;
    private int levelnumarasi = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_finished);

        txtLevel = (TextView) findViewById(R.id.txtLevel);
        // Defaults to 1 when the starting intent carries no level extra.
        levelnumarasi = getIntent().getIntExtra(PropertyProvider.PROPERTY_LEVEL, 1);
        txtLevel.setText(getString(R.string.bolumbitti, levelnumarasi));
    }

    @Override
    public void onBackPressed() {
        // The back button is disabled on this screen.
    }

    public void close(View v) {
        GlobalState globalState = (GlobalState) getApplicationContext();
        // The check is exact equality. LevelsActivity sets the total from the id of the last level
        // in its list, so with a total of 40 only level 40 opens the game-finished screen. Any
        // other value returns immediately.
        if(levelnumarasi == globalState.getTotallevel()) {
            startActivityForResult(new Intent(this, GameFinishedActivity.class), PropertyProvider.TYPE_GAME_FINISHED);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled game-finished screen, leaves this screen open, and
        // close must be pressed again.
        if (requestCode == PropertyProvider.TYPE_GAME_FINISHED && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // Keep the network change listener enabled
    @Override
    protected void onPause() {
        super.onPause();
        ComponentName componentName = new ComponentName(this, NetworkChangeListener.class);
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ComponentName componentName = new ComponentName(this, NetworkChangeListener.class);
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
