/*
 * Offers two helps, chosen by tapping lnrHarfAcma or lnrHarfEleme, which pass
 * PropertyProvider.HARF_ACMA or HARF_ELEME to the WordHelper singleton and then close the screen.
 * Either help needs more than 60 points from the stored user settings. With fewer points an error
 * toast appears and the screen stays open. Both onPause and onResume enable the
 * NetworkChangeListener component.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import model.WordHelper;
import model.user;

import provider.PropertyProvider;
import provider.UserIODataProvider;

import service.NetworkChangeListener;

import util.ToastMessage;

public class WordHelperActivity extends Activity {

    private LinearLayout lnrHarfAc;
    private LinearLayout lnrHarfEle;
    private user myUserSettings;
    private UserIODataProvider userIODataProvider;
    private ArrayList user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_helper);
        // Applies the blink/unblink pair as this screen's opening transition.
        overridePendingTransition(R.anim.blink,R.anim.unblink);

        lnrHarfAc = (LinearLayout) findViewById(R.id.lnrHarfAcma);
        lnrHarfEle = (LinearLayout) findViewById(R.id.lnrHarfEleme);

        userIODataProvider = new UserIODataProvider(this);
        user = userIODataProvider.read();
        // Points are read once here, so a change made while this screen is open is not seen.
        myUserSettings = (user) user.get(0);

        lnrHarfAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is strictly greater: 61 points allows the help, while 60 shows the
                // puanyok error and keeps the screen open.
                if(myUserSettings.getPuan() > 60){
                    WordHelper.getInstance().helpWord(PropertyProvider.HARF_ACMA);
                    // The screen closes only after a help has been requested.
                    WordHelperActivity.this.finish();
                }else{
                    ToastMessage.generateMessage(WordHelperActivity.this, ToastMessage.TYPE.ERROR,getString(R.string.puanyok));
                }
            }
        });

        lnrHarfEle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(myUserSettings.getPuan() > 60){
                    WordHelper.getInstance().helpWord(PropertyProvider.HARF_ELEME);
                    WordHelperActivity.this.finish();
                }else{
                    ToastMessage.generateMessage(WordHelperActivity.this, ToastMessage.TYPE.ERROR,getString(R.string.puanyok));
                }
            }
        });


    }

    /**
     * Public with a single View parameter, the form an android:onClick handler in a layout needs;
     * it just closes the screen.
     */
    public void close(View view){
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
