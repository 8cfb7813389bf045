/*
 * Parses one purchase's JSON into its SKU, developer payload and purchase token; getters expose
 * only the SKU and the payload.
 */
package com.dranoria.nationalmuseum.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service describes it in its INAPP_PURCHASE_DATA JSON.
 */
public class Purchase {
    String mSku;
    String mDeveloperPayload;
    String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // productId is required, so getString throws JSONException when it is absent; optString
        // below gives an empty string for a missing payload or token.
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
