/*
 * Reports whether the device's active network exists and is connected, by asking the system
 * ConnectivityManager.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil 
{
	  public static boolean isOnline(final Context context) 
	  {
	        final ConnectivityManager tempConnectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
	        final NetworkInfo tempNetworkInfo = tempConnectivityManager.getActiveNetworkInfo();
	        // A null NetworkInfo means there is no active network, so the result is false before
	        // isConnected is called.
	        return tempNetworkInfo != null && tempNetworkInfo.isConnected();
	    }
}
