/*
 * Handles a broadcast by starting the NetworkListener service, but only when the device has no
 * connected network and GlobalState.isActivityVisible() returns true.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.NetworkUtil;

public class NetworkChangeListener extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent) 
	{

		// If the device is online, or that check returns false, the broadcast is ignored and no
		// service starts.
		if(!NetworkUtil.isOnline(context) && GlobalState.isActivityVisible())
		{
			Intent myIntent = new Intent(context, NetworkListener.class);
		    context.startService(myIntent);
		}
	}

}
