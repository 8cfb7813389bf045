// Stand-in for the Facebook SDK's Profile: no account here, so there is no current profile.
package com.facebook;

public final class Profile {

    public static Profile getCurrentProfile() {
        return null;
    }
}
