// Stand-in for the Twitter Kit's TwitterSession: a logged-in Twitter user, never present here.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
