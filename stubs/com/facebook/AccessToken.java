// Stand-in for the Facebook SDK's AccessToken: no account here, so no token is ever issued.
package com.facebook;

public final class AccessToken {
}
