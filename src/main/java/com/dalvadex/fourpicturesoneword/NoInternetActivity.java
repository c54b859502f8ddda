package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells the user that there is no internet connection.
 */
public class NoInternetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
