/*
 * Sign-up screen that wires three social logins and a local account form. initLayout initializes
 * the Facebook SDK, registers its callback with a CallbackManager and starts the token and profile
 * trackers, then inflates the layout. onActivityResult hands each result to both the Twitter
 * button and that CallbackManager, which is how login results come back. onStop stops the
 * trackers. doClick dispatches taps by view id, and focus listeners mark empty or mismatched
 * fields when they lose focus.
 */
package com.dranoria.nationalmuseum.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivityDialog;
import com.dranoria.nationalmuseum.controller.login.GoogleLoginActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Arrays;

/**
 * Sign-up screen with Facebook, Google and Twitter entry points plus a local form. The form only
 * checks that its fields are non-empty and that the confirmation matches the password.
 */
public class SignUpDialog extends BaseActivityDialog implements View.OnFocusChangeListener {
    private EditText mIdEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPWEditText;
    private EditText mNameEditText;
    private EditText mCountryCodeET;
    private Drawable mErrorIcon;

    private TwitterLoginButton loginButton;


    // for facebook
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Facebook login outcomes reach these methods through callbackManager after onActivityResult
     * forwards them.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            Profile profile = Profile.getCurrentProfile();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDKs receive every result; each picks out the results of its own login flow.
        loginButton.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    protected void initFunction() {
    }

    @Override
    protected void initLayout() {
        // Runs before the callback manager, LoginManager and the trackers are used, and before
        // setContentView inflates the layout.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {

            }
        };

        // Started here and stopped in onStop.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        setContentView(R.layout.dialog_sign_up);
        mIdEditText = (EditText) findViewById(R.id.et_sign_input_email);
        mPasswordEditText = (EditText) findViewById(R.id.et_sign_input_pw);
        mConfirmPWEditText = (EditText) findViewById(R.id.et_sign_input_pw2);
        mNameEditText = (EditText) findViewById(R.id.et_sign_input_name);
        mCountryCodeET = (EditText) findViewById(R.id.et_sign_input_country);

        // The 16dp dimension is converted to pixels. setError draws a drawable within its bounds,
        // so the 0..size bounds give one square icon shared by every field.
        int errorIconSize = getResources().getDimensionPixelOffset(R.dimen.size_16dp);
        mErrorIcon = getResources().getDrawable(R.drawable.icon_required);
        mErrorIcon.setBounds(0, 0, errorIconSize, errorIconSize);

        mIdEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        mNameEditText.setOnFocusChangeListener(this);
        mCountryCodeET.setOnFocusChangeListener(this);

        mConfirmPWEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only on focus loss and only against the password field's current text; a
                // mismatch shows the shared icon with an empty message.
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (!mPasswordEditText.getText().toString().equals(editText.getText().toString())) {
                        editText.setError("", mErrorIcon);
                    }
                }
            }
        });

        loginButton = (TwitterLoginButton) findViewById(R.id.login_button);
        // A successful Twitter login opens the tweet composer; a failure does nothing.
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                setUpViewsForTweetComposer();
            }

            @Override
            public void failure(TwitterException e) {

            }
        });
    }

    /**
     * Every tapped view plays the click animation, then its id picks the action.
     */
    public void doClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(SignUpDialog.this, R.anim.home_card_click);
        v.startAnimation(animation);

        switch (v.getId()) {
            case R.id.tv_sign_facebook:
                // The result returns through onActivityResult to callbackManager and then to
                // callback.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
                break;
            case R.id.tv_sign_google:
                startActivity(new Intent(this, GoogleLoginActivity.class));
                break;
            case R.id.tv_sign_twitter:
                // Clicks the hidden-flow Twitter button so its own login flow and the callback set
                // in initLayout run.
                loginButton.performClick();
                break;
            case R.id.tv_sign_create_acc:
                // The field check is the only gate before the login flag is set directly.
                if(checkAccountValid()){
                    AccountManager.getInstance().setLogin(true);
                    // Hides the keyboard for each of the four input fields before closing.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mIdEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mNameEditText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mCountryCodeET.getWindowToken(), 0);
                    finish();
                } else {
                    // On failure only the password is cleared; the other fields keep their text.
                    makeToast(getString(R.string.login_dialog_login_err_msg));
                    mPasswordEditText.setText("");
                }
                break;
        }
    }

    private boolean checkAccountValid() {
        String email = mIdEditText.getText().toString();
        String pw = mPasswordEditText.getText().toString();
        String name = mNameEditText.getText().toString();
        String code = mCountryCodeET.getText().toString();

        // The product of the four lengths is zero when any field is empty: lengths 12, 8, 5 and 0
        // give 0 and fail. The confirmation must also equal the password exactly.
        return email.length() * pw.length() * name.length() * code.length() != 0
                && pw.equals(mConfirmPWEditText.getText().toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            EditText editText = (EditText) v;
            // Stays empty for ids not listed, so such a field would get only the icon.
            String errMsg = "";
            switch (v.getId()) {
                case R.id.et_sign_input_email:
                    errMsg = getString(R.string.login_dialog_login_email_err_msg);
                    break;
                case R.id.et_sign_input_pw:
                    errMsg = getString(R.string.login_dialog_login_password_err_msg);
                    break;
                case R.id.et_sign_input_name:
                    errMsg = getString(R.string.signup_dialog_name_err_msg);
                    break;
                case R.id.et_sign_input_country:
                    errMsg = getString(R.string.signup_dialog_country_err_msg);
                    break;
            }

            // An empty field gets the message and icon; a filled one has its error cleared, so
            // fixing a field removes the mark on its next focus loss.
            if (editText.getText().length() == 0) {
                editText.setError(errMsg, mErrorIcon);
            } else {
                editText.setError(null);
            }
        }
    }


    /**
     * Opens the tweet composer from this activity with fixed text.
     */
    private void setUpViewsForTweetComposer() {
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text("Just setting up my Fabric!");

        builder.show();

    }
}
