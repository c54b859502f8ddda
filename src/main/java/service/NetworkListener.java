/*
 * A started service that opens NoInternetActivity on each start request and then stops itself; an
 * exception raised on the way is shown as a short toast.
 */
package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.dalvadex.fourpicturesoneword.NoInternetActivity;

public class NetworkListener extends Service
{
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means no client can bind, so the service can only be started.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		try
		{
			if(intent.toString().equals(""))
			{
			}
			else
			{
				// Show the no-internet screen in a new task
				Intent internetIntent = new Intent(this, NoInternetActivity.class);
                // A service has no activity task of its own, so the NEW_TASK flag is needed to
                // launch an activity from it.
                internetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				startActivity(internetIntent);
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Its work is done once the screen is started.
		stopSelf(startId);
		// Because stopSelf is given startId, the service is not stopped if a newer start request
		// has arrived.
		return super.onStartCommand(intent, flags, startId);
	}
}
