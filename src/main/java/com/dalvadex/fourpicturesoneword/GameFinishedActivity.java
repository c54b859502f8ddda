/*
 * Shows the end-of-game screen and returns RESULT_OK to its caller whether it is closed through
 * close or with the back key. On both resume and pause it enables the NetworkChangeListener
 * receiver component, without killing the app.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import service.NetworkChangeListener;

public class GameFinishedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_finished);
	}
	
	public void close(View v){
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// setResult must come before super.onBackPressed, which finishes the activity and delivers
		// the result.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
    protected void onPause() {
        super.onPause();
        ComponentName receiver = new ComponentName(this, NetworkChangeListener.class);

        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    ComponentName receiver = new ComponentName(this, NetworkChangeListener.class);

	    PackageManager pm = getPackageManager();

	    pm.setComponentEnabledSetting(receiver,
	            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
	            PackageManager.DONT_KILL_APP);
	}
}
