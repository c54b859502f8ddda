/*
 * Wraps two Google Play services calls: a static availability check, and a push registration that
 * reports back through ReadyToSetView. register waits for the token on its own thread, then posts
 * either the token or the error message to the main looper, so the listener runs on the main
 * thread and can touch views.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import interfaces.ReadyToSetView;

import provider.PropertyProvider;

/**
 * Checks for Google Play services and registers the device for push messages.
 */
public class GooglePlayServices {
    private static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * True only for ConnectionResult.SUCCESS; every other status gives false, including missing or
     * outdated services.
     */
    public static boolean checkPlayServices(Activity activity) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Registers off the main thread and hands the token back on it as TYPE_GCM_REGISTER.
     */
    public void register(final Context context, final ReadyToSetView readyToSetView) {
        // The Handler is bound to the main looper, so both posts below run on the main thread
        // whichever thread calls register.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // GoogleCloudMessaging.register blocks on the network, hence the background
                    // thread.
                    final String token = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            readyToSetView.readyToSetData(token, PropertyProvider.TYPE_GCM_REGISTER);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure reaches notReadyToSetData with the exception's message, which
                    // may be null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            readyToSetView.notReadyToSetData(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
