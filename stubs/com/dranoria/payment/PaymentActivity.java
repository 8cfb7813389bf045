// Stand-in for the ticket payment service: no payment can be made here, so every payment comes back unpaid.
package com.dranoria.payment;

import android.app.Activity;
import android.os.Bundle;

/**
 * Takes the goods name and value as extras and answers RESULT_CANCELED.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_GOODS_NAME = "goods name";
    public static final String EXTRA_VALUE = "value";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
