// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in Google account, never present here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
