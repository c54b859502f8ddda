// Stand-in for Google Play's billing service. It lists the products it has a price for, and
// answers every buy as unpaid unless sell(true) was called; then the buy intent's screen returns
// the purchase of the asked product.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private final Map<String, String> prices = new HashMap<String, String>();
    private final Context context;
    private boolean selling;

    public StandInBillingService(Context context) {
        this.context = context;
        prices.put("product1000", "$0.99");
        prices.put("product5000", "$3.99");
        prices.put("product10000", "$6.99");
        prices.put("product20000", "$11.99");
    }

    public void sell(boolean selling) {
        this.selling = selling;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                if (prices.containsKey(sku))
                    details.add(json("productId", sku, "type", type, "price", prices.get(sku)));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!selling || !prices.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return answer;
        }
        // Google Play's purchase data also has orderId, purchaseState and purchaseToken, and Play
        // signs it, whereas here the signature is empty.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", json("packageName", packageName, "productId", sku,
                        "developerPayload", developerPayload, "purchaseTime", String.valueOf(System.currentTimeMillis())))
                .putExtra("INAPP_DATA_SIGNATURE", "");
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2)
                object.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
