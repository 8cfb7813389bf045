/*
 * Checks only that both login fields are non-empty. If they are, it marks the shared
 * AccountManager as logged in and closes. The sign-up link replaces this screen with the sign-up
 * screen. doClick reads the two fields that initLayout binds, so it needs initLayout to have run
 * first.
 */
package com.dranoria.nationalmuseum.controller;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivityDialog;

/**
 * Login screen opened from the drawer: email and password, each required. It leads to SignUpDialog.
 */
public class LoginDialog extends BaseActivityDialog {
    private EditText mIdEditText;
    private EditText mPasswordEditText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_login);
        mIdEditText = (EditText) findViewById(R.id.et_login_input_email);
        mPasswordEditText = (EditText) findViewById(R.id.et_login_input_pw);
    }

    @Override
    protected void initFunction() {
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_login:
                // Each empty field shows its own error; with both filled the user is logged in.
                if (mIdEditText.length() == 0)
                    mIdEditText.setError(getString(R.string.login_dialog_login_email_err_msg));
                if (mPasswordEditText.length() == 0)
                    mPasswordEditText.setError(getString(R.string.login_dialog_login_password_err_msg));
                // The product is non-zero only when both lengths are. For example, lengths 5 and 0
                // give 0, so only the password error shows and the dialog stays open.
                if (mIdEditText.length() * mPasswordEditText.length() != 0) {
                    AccountManager.getInstance().setLogin(true);
                    // The typed values themselves are never read, only their lengths.
                    finish();
                }
                break;
            case R.id.tv_login_sign_up:
                startActivity(new Intent(this, SignUpDialog.class));
                // This dialog finishes after launching sign-up, so going back from sign-up does
                // not return here.
                finish();
                break;
        }
    }
}
