/*
 * Turns a billing service object's bundle answers into IabResult callbacks. startSetup must
 * succeed first, because every later call needs mService. A purchase spans two calls:
 * launchPurchaseFlow records the request code and listener, and the hosting activity must then
 * pass its onActivityResult to handleActivityResult, which hands the parsed Purchase to that
 * listener once. Inventory queries and consumption are posted to the handler, so their listeners
 * run on a later pass of the main loop and not inside the call itself.
 */
package com.dranoria.nationalmuseum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper (billing API 3): it checks billing support on setup, queries the
 * inventory, runs the purchase flow through the service's buy intent, and consumes purchases.
 * The billing service comes from the Play billing stand-in. Async results arrive on the main
 * thread; after dispose, pending work is dropped.
 */
public class IabHelper {
    /**
     * These response codes follow the billing API's numbering; the helper compares service answers
     * against them.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    // The helper's own code for an answer it cannot use
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    /**
     * Every service call passes this API version.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * This is the Bundle and Intent extra key that carries the service's response code.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    Context mContext;
    InAppBillingService mService;
    boolean mDebugLog;
    /**
     * Tied to the main looper, so every posted runnable and its listener runs on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by launchPurchaseFlow, it starts at 0; handleActivityResult ignores results that carry
     * any other code.
     */
    int mRequestCode;
    /**
     * Non-null only while a purchase is pending; it is cleared when that result is handled or on
     * dispose.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** The public key is not used: purchase signatures are not checked. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper holds no reference to the Activity
        // that created it.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    void logDebug(String msg) {
        // Logging is off until enableDebugLogging(true) is called.
        if (mDebugLog) Log.d("IabHelper", msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup runs synchronously, so the listener is called before startSetup returns.
        InAppBillingService service = new InAppBillingService(mContext);
        int response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
        // On any other response the new service object is dropped rather than kept.
        if (response == BILLING_RESPONSE_RESULT_OK) mService = service;
        IabResult result = new IabResult(response, mService != null ? "Setup successful." : "Billing v3 is not supported.");
        logDebug(result.toString());
        listener.onIabSetupFinished(result);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                // Without a service the listener is never called, which covers a failed setup as
                // well as dispose.
                if (mService == null) return;
                Inventory inv = null;
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // On an IabException, inv stays null and the listener receives the exception's
                    // result instead of success.
                    inv = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                logDebug(result.toString());
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /** The owned purchases, and with querySkuDetails the details of moreSkus. */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        String packageName = mContext.getPackageName();
        Inventory inv = new Inventory();
        try {
            Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error querying owned items.");
            for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(data);
                // Purchases are keyed by SKU, so a repeated SKU keeps only the last one listed.
                inv.mPurchaseMap.put(purchase.getSku(), purchase);
            }
            if (querySkuDetails) {
                Bundle query = new Bundle();
                // moreSkus is copied because putStringArrayList needs an ArrayList. With
                // querySkuDetails true, moreSkus must not be null.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
                Bundle details = mService.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
                response = details.getInt(RESPONSE_CODE);
                if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error querying prices of items.");
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    SkuDetails skuDetails = new SkuDetails(json);
                    inv.mSkuMap.put(skuDetails.mSku, skuDetails);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON in either list becomes code -1002, with the JSONException kept as the
            // cause.
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing the inventory.", e);
        }
        return inv;
    }

    /** Starts the service's buy intent; the answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Calling this before a successful setup, or after dispose, throws instead of reporting
        // through the listener.
        if (mService == null) throw new IllegalStateException("Billing is not set up.");
        Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // The refusal is reported synchronously, and mRequestCode and mPurchaseListener are
            // left untouched, so an earlier pending purchase still waits for its result.
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
            return;
        }
        // The request code and listener are stored only once the buy intent exists, so
        // handleActivityResult can match the result later.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        logDebug("Launching buy intent for " + sku);
        act.startActivityForResult((Intent) buyIntentBundle.getParcelable("BUY_INTENT"), requestCode);
    }

    /**
     * Handles the buy screen's answer: RESULT_OK with INAPP_PURCHASE_DATA is a purchase; otherwise
     * its RESPONSE_CODE (user cancelled when a cancel gives none) is the failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the caller the result belongs to some other request.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before the callback, so a second result with the same code
        // returns false and is not reported twice.
        mPurchaseListener = null;
        // For example, RESULT_CANCELED with no RESPONSE_CODE gives 1 (user cancelled), RESULT_OK
        // with no code gives 0, and a null Intent gives -1002.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE,
                resultCode == Activity.RESULT_OK ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        Purchase purchase = null;
        try {
            if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null)
                purchase = new Purchase(purchaseData);
        } catch (JSONException e) {
            logDebug("Bad purchase data: " + purchaseData);
        }
        // For example, RESULT_OK with code 0 but no INAPP_PURCHASE_DATA, or with data that fails
        // to parse, ends as -1002 with a null purchase.
        if (purchase == null && response == BILLING_RESPONSE_RESULT_OK) response = IABHELPER_BAD_RESPONSE;
        IabResult result = new IabResult(response, purchase != null ? "Success" : "Purchase not completed.");
        logDebug(result.toString());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                if (mService == null) return;
                // The purchase's token, not its SKU, identifies what the service consumes.
                int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
                IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                        ? "Consumed " : "Error consuming ") + purchase.getSku());
                logDebug(result.toString());
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        // Any pending purchase listener is dropped here, so its result is never delivered after
        // dispose.
        mService = null;
        mPurchaseListener = null;
    }
}
