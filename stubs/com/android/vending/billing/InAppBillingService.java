// Stand-in for the Play Store's in-app billing service (billing API 3): no store and no account here,
// so the product 8549678 is listed with its price, nothing is owned and every purchase comes back cancelled.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers the billing API calls in process, with the billing response codes and bundle keys.
 */
public class InAppBillingService {
    private static final String SKU = "8549678";
    private static final String PRICE = "Rp 25.000";

    private final Context mContext;

    public InAppBillingService(Context context) {
        mContext = context;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    /** Details of the listed products among ITEM_ID_LIST, as JSON strings in DETAILS_LIST. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        if (skusBundle.getStringArrayList("ITEM_ID_LIST").contains(SKU)) {
            try {
                details.add(new JSONObject().put("productId", SKU).put("type", type).put("price", PRICE).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** Nothing is owned: the three lists are empty. */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    /** BUY_INTENT opens the store's purchase screen, which answers cancelled. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", SKU.equals(sku) ? 0 : 4);
        bundle.putParcelable("BUY_INTENT", new Intent(mContext, BuyActivity.class));
        return bundle;
    }

    /** Nothing is owned, so nothing can be consumed: ITEM_NOT_OWNED. */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }
}
