// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in and share service no registry serves: it
// holds the settings; sharing goes through ../tweetcomposer/TweetComposer.java.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
