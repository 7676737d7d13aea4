// Stand-in for Twitter Kit's logger type (see Twitter.java).
package com.twitter.sdk.android.core;

public interface Logger {
}
