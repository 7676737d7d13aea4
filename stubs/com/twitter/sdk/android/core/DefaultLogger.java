// Stand-in for Twitter Kit's default logger (see Twitter.java).
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
