// Stand-in for the Facebook SDK's CallbackManager: no Facebook login screen here returns a result to it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** No Facebook result to take: always false. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
