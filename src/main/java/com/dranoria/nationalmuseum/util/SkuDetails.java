package com.dranoria.nationalmuseum.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service lists them in DETAILS_LIST.
 */
public class SkuDetails {
    String mSku;
    String mPrice;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.optString("price");
    }

    public String getPrice() {
        return mPrice;
    }
}
