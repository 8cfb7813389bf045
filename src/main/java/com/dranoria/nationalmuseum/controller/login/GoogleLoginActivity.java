package com.dranoria.nationalmuseum.controller.login;

import android.app.Activity;
import android.os.Bundle;

import com.dranoria.nationalmuseum.AccountManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Logs in with the Google account signed in on this device, if there is one, and closes.
 */
public class GoogleLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            AccountManager.getInstance().setLogin(true);
        }
        finish();
    }
}
