/*
 * Covers the login and sign-up dialogs as reached from the drawer on the settings screen: the
 * social sign-up buttons, the create-account checks and their success path, and each field's error
 * message. Each dialog is built from the intent the previous screen recorded, because Robolectric
 * records starts instead of performing them.
 */
package com.dranoria.nationalmuseum.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.controller.login.GoogleLoginActivity;
import com.dranoria.nationalmuseum.controller.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpDialogTest {

    /**
     * Runs both before and after each test, so a login in one test cannot leak into the other test
     * or into other classes that read the account singleton.
     */
    @Before
    @After
    public void loggedOut() {
        AccountManager.getInstance().setLogin(false);
    }

    /** Drawer login entry (on the settings screen) → login dialog → its sign-up link. */
    private static SignUpDialog openSignUp() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_drawer_login).performClick();
        LoginDialog login = Robolectric.buildActivity(LoginDialog.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_login_sign_up).performClick();
        // Following the sign-up link must close the login dialog.
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(SignUpDialog.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets a field's text and returns the field, so callers can then focus it or read its error.
     */
    private static EditText field(SignUpDialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void socialSignUpsStayLoggedOutAndAFilledFormLogsIn() {
        SignUpDialog signUp = openSignUp();
        // Only the Google button is expected to start an activity, GoogleLoginActivity, which
        // finishes as soon as it is set up. With no further start left after its intent, the
        // Facebook and Twitter clicks started nothing.
        signUp.findViewById(R.id.tv_sign_facebook).performClick();
        signUp.findViewById(R.id.tv_sign_twitter).performClick();
        signUp.findViewById(R.id.tv_sign_google).performClick();
        Intent google = shadowOf(signUp).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), google.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(GoogleLoginActivity.class, google).setup().get().isFinishing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // None of the social sign-up paths logs the user in.
        assertFalse(AccountManager.getInstance().isLogin());

        field(signUp, R.id.et_sign_input_email, "ana@museum.id");
        field(signUp, R.id.et_sign_input_pw, "batik42");
        field(signUp, R.id.et_sign_input_name, "Ana");
        // With only email, password and name filled, creating the account shows the fill-in toast
        // and empties the password field, which is why the password is typed again below.
        signUp.findViewById(R.id.tv_sign_create_acc).performClick();
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) signUp.findViewById(R.id.et_sign_input_pw)).getText().toString());
        assertFalse(AccountManager.getInstance().isLogin());

        // Every field is now filled but the confirmation differs from the password, so the login
        // state does not change; once the password is retyped to match, the account is created,
        // the user is logged in and the dialog finishes.
        field(signUp, R.id.et_sign_input_pw, "batik42");
        field(signUp, R.id.et_sign_input_country, "62");
        field(signUp, R.id.et_sign_input_pw2, "batik24");
        signUp.findViewById(R.id.tv_sign_create_acc).performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        field(signUp, R.id.et_sign_input_pw, "batik24");
        signUp.findViewById(R.id.tv_sign_create_acc).performClick();
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void loginAndSignUpFieldsShowTheirErrors() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_drawer_login).performClick();
        LoginDialog login = Robolectric.buildActivity(LoginDialog.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText email = login.findViewById(R.id.et_login_input_email);
        EditText pw = login.findViewById(R.id.et_login_input_pw);
        // Submitting an empty login form marks both fields, each with its own text.
        login.findViewById(R.id.tv_login_login).performClick();
        assertEquals("Enter your email", email.getError().toString());
        assertEquals("Enter your password", pw.getError().toString());
        email.setText("ana@museum.id");
        // The password error is cleared by hand, so its return after the second submit shows the
        // check ran again with only the email filled; the dialog stays open and the user stays
        // logged out.
        pw.setError(null);
        login.findViewById(R.id.tv_login_login).performClick();
        assertEquals("Enter your password", pw.getError().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());

        SignUpDialog signUp = openSignUp();
        int[] ids = {R.id.et_sign_input_email, R.id.et_sign_input_pw, R.id.et_sign_input_name, R.id.et_sign_input_country};
        String[] errors = {"Enter your email", "Enter your password", "Enter your name", "Enter your country code"};
        EditText confirm = signUp.findViewById(R.id.et_sign_input_pw2);
        // Each sign-up field is checked when it loses focus: the field is emptied and focused,
        // then focus moves to the confirmation field, and the emptied field must carry its own
        // message.
        for (int i = 0; i < ids.length; i++) {
            EditText field = field(signUp, ids[i], "");
            field.requestFocus();
            confirm.requestFocus();
            assertEquals(errors[i], field.getError().toString());
        }
        // With a password set and a different confirmation, moving focus from the confirmation
        // back to the password flags the confirmation and leaves the password without an error, so
        // the mismatch is reported on the confirmation field only.
        EditText password = field(signUp, R.id.et_sign_input_pw, "batik42");
        password.requestFocus();
        confirm.setText("batik24");
        confirm.requestFocus();
        password.requestFocus();
        assertNull(password.getError());
        assertNotNull(confirm.getError());
    }
}
