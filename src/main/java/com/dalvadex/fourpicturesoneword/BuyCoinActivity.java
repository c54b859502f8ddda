/*
 * Sells coin packs through the Play in-app billing service and adds the bought points to the
 * locally stored user. onCreate binds the billing service and reads the stored users. Once the
 * service connects, SKU details are requested, and the reply fills the price fields in
 * readyToSetData. Each pack row starts a purchase with request code 1001. onActivityResult adds
 * the pack's points to the first user and saves, the save-success callback sends the user to the
 * server, and a TYPE_UPDATEUSER reply closes the activity with RESULT_OK.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;

import interfaces.OnIODataListener;
import interfaces.ReadyToSetView;

import java.util.ArrayList;

import model.user;

import org.json.JSONException;
import org.json.JSONObject;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;

import service.GlobalState;
import service.NetworkChangeListener;

import util.ToastMessage;

public class BuyCoinActivity extends Activity implements ReadyToSetView,OnIODataListener{

	/**
	 * Users read from local storage; only index 0, the current user, is read or changed here.
	 */
	private ArrayList users;
	private UserIODataProvider userIODataProvider;
	/**
	 * The same object as users.get(0). Edits to it are written back with set(0, ...) before each
	 * save.
	 */
	private user myUserSettings;
	
	private ServiceDataProvider serviceDataProvider;
	/**
	 * Null until onServiceConnected runs and again after a disconnect. A tap during that window
	 * throws inside the click handler and ends in the error toast.
	 */
	private IInAppBillingService mService;
	
	/**
	 * Formatted price strings from the SKU details reply; each stays empty until its product
	 * appears in that reply.
	 */
	private String price1000 = "";
	private String price5000 = "";
	private String price10000 = "";
	private String price20000 = "";
	
	/**
	 * Set only once a purchase has been parsed, so onDataSaveSuccess calls the server only for
	 * saves that come from a purchase.
	 */
	private boolean itemPurchased = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_coin);
		overridePendingTransition(R.anim.blink, R.anim.unblink);
		serviceDataProvider = new ServiceDataProvider(this);
		userIODataProvider	= new UserIODataProvider(this, this);
		
		// Since Android 5.0, binding a service with an implicit intent throws, so the Play Store
		// package is set explicitly.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
		LinearLayout lnr1000Altin = (LinearLayout)this.findViewById(R.id.lnr1000Altin);
		LinearLayout lnr5000Altin = (LinearLayout)this.findViewById(R.id.lnr5000Altin);
		LinearLayout lnr10000Altin = (LinearLayout)this.findViewById(R.id.lnr10000Altin);
		LinearLayout lnr20000Altin = (LinearLayout)this.findViewById(R.id.lnr20000Altin);
		Button btnDevam = (Button)this.findViewById(R.id.btnDevam);
		
		// read() returns the list directly; an empty list would make get(0) throw.
		users =  userIODataProvider.read();
		myUserSettings 			= (user) users.get(0);
		
		lnr1000Altin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					// Uses billing API version 3 with item type "inapp"; the reply bundle carries
					// the purchase PendingIntent under BUY_INTENT. The other three pack rows
					// repeat this with their own product id.
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),PropertyProvider.PRODUCT_1000, "inapp", PropertyProvider.DEVELOPER_PAYLOAD);
		    		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		    		// Request code 1001 routes the result to onActivityResult. The three zeros are
		    		// the fill-in flag mask, the flag values and the extra flags.
		    		startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
		                    0, 0, 0);
		    	}catch(Exception e){
		    		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
		    	}
			}
		});
		lnr5000Altin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),PropertyProvider.PRODUCT_5000, "inapp", PropertyProvider.DEVELOPER_PAYLOAD);
		    		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		    		startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
		                    0, 0, 0);
		    	}catch(Exception e){
		    		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
		    	}
			}
		});
		lnr10000Altin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),PropertyProvider.PRODUCT_10000, "inapp", PropertyProvider.DEVELOPER_PAYLOAD);
		    		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		    		startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
		                    0, 0, 0);
		    	}catch(Exception e){
		    		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
		    	}
			}
		});
		lnr20000Altin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),PropertyProvider.PRODUCT_20000, "inapp", PropertyProvider.DEVELOPER_PAYLOAD);
		    		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		    		startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
		                    0, 0, 0);
		    	}catch(Exception e){
		    		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
		    	}
			}
		});
		// Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
		btnDevam.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void readyToSetData(Object feedItemList, int type) {
		if(type == PropertyProvider.TYPE_SKU_DETAILS){
			Bundle skuDetails = (Bundle)feedItemList;
			int response = skuDetails.getInt("RESPONSE_CODE");
		   	// A response code of 0 means success; each DETAILS_LIST entry is a JSON string holding
		   	// productId and price.
		   	if (response == 0) {
		   		ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
		   		for (String thisResponse : responseList) {
		   			try {
		   	            JSONObject object = new JSONObject(thisResponse);
		   	            String sku = object.getString("productId");
		   	            String price = object.getString("price");
		   	            // Product ids that match none of the four packs are skipped, and their
		   	            // price is dropped.
		   	            if (sku.equals(PropertyProvider.PRODUCT_1000)) 
		   	               price1000 = price;
		   	            else if (sku.equals(PropertyProvider.PRODUCT_5000)) 
			   	            price5000 = price;
		   	            else if (sku.equals(PropertyProvider.PRODUCT_10000)) 
		   	               price10000 = price;
		   	            else if (sku.equals(PropertyProvider.PRODUCT_20000)) 
		   	               price20000 = price;
	   	            
		   	       }catch(Exception e){
		   	    	  ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
		   	       }
		   	     }
		   	}
		}else if(type == PropertyProvider.TYPE_UPDATEUSER){
			// The server has accepted the new balance, so the caller is told that a purchase went
			// through.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void notReadyToSetData(String error) {
		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while connected, since mService is null before the connection and after a
        // disconnect.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }
	
    /**
     * The connection can arrive after onCreate returns, so SKU details are requested from the
     * callback rather than from onCreate.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        
        @Override
        public void onServiceConnected(ComponentName name, 
           IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            if (serviceDataProvider != null) 
            	serviceDataProvider.getSkuDetails(mService, getPackageName());
        }
   };
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       if (requestCode == 1001) {           
           // INAPP_PURCHASE_DATA is a JSON string whose productId selects the pack.
           String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

           if (resultCode == RESULT_OK) {
               try {
                   JSONObject jo = new JSONObject(purchaseData);
                   String sku = jo.getString("productId");
                   // For example, a balance of 250 and a sku worth 1000 points gives a new puan of
                   // 1250.
                   int increasedPoint = PropertyProvider.getPoint(sku);
                   
                   itemPurchased = true;
                   myUserSettings.setPuan((myUserSettings.getPuan() + increasedPoint));
                   users.set(0, myUserSettings);
                   // The save reports back through onDataSaveSuccess or onDataSaveFailure, which
                   // carry the flow on.
                   userIODataProvider.save(users);
              }catch (JSONException e) {
            	  ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
              }
           }
       }
   }

	public void onDataSaveFailure() {
		ToastMessage.generateMessage(BuyCoinActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));
	}

	public void onDataSaveSuccess() {
		if(itemPurchased){
			// Sends the whole user state with the new balance. The activity closes only when
			// readyToSetData later receives TYPE_UPDATEUSER.
			serviceDataProvider.updateuserv2(myUserSettings.getId(), myUserSettings.getLevel(), myUserSettings.getBolum(), myUserSettings.getPuan(),myUserSettings.getLanguageid());
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    ComponentName receiver = new ComponentName(this, NetworkChangeListener.class);

	    PackageManager pm = getPackageManager();

	    // Turns the manifest-declared NetworkChangeListener receiver on, and DONT_KILL_APP keeps
	    // the process alive during the change.
	    pm.setComponentEnabledSetting(receiver,
	            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
	            PackageManager.DONT_KILL_APP);
	    
	    // Paired with GlobalState.activityPaused in onPause.
	    GlobalState.activityResumed();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    ComponentName receiver = new ComponentName(this, NetworkChangeListener.class);

	    PackageManager pm = getPackageManager();

	    pm.setComponentEnabledSetting(receiver,
	            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
	            PackageManager.DONT_KILL_APP);
	    
	    GlobalState.activityPaused();
	}
}
