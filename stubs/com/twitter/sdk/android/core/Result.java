// Stand-in for the Twitter Kit's Result: the value of a successful operation, which never happens here.
package com.twitter.sdk.android.core;

public class Result<T> {
}
