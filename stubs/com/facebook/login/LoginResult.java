// Stand-in for the Facebook SDK's LoginResult: the outcome of a successful login, which never happens here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
