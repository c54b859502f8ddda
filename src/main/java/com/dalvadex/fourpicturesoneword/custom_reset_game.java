/*
 * Displays the activity_custom_reset_game layout and adds no behavior of its own.
 */
package com.dalvadex.fourpicturesoneword;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class custom_reset_game extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_reset_game);
    }
}
