/*
 * Opens the Twitter SDK's tweet composer, either with a saved image file and fixed text or with a
 * link and a caller-supplied subject. Both entry points first initialize the SDK with the consumer
 * key and secret read from string resources, so callers need no separate setup step.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.core.content.FileProvider

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.tweetcomposer.TweetComposer

import java.io.File
import java.net.URL

object TwitterShare {
    
    /**
     *初始化Twitter SDK
     */
    @SuppressLint("WrongConstant")
    private fun initTwitter(context: Context) {
        // Runs again on every share call, rebuilding the configuration each time.
        Twitter.initialize(TwitterConfig.Builder(context)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(TwitterAuthConfig(getCompatString(R.string.CONSUMER_KEY),
                        getCompatString(R.string.CONSUMER_SECRET)))
                .debug(false)
                .build())
    }
    
    fun shareToTwitter(context: Context, filePath: String) {
        initTwitter(context)
        // The authority must match a FileProvider declared as packageName + ".fileprovider", and
        // the file must lie in one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, which is not caught here.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        val builder = TweetComposer.Builder(context)
                .image(uri)
                .text(getCompatString(R.string.twitter_text))
        builder.show()
    }
    
    fun shareToTwitterH5(context: Context, link: String, subject: String) {
        initTwitter(context)
        val validUrl = when {
            link.contains("http://") -> link
            link.contains("https://") -> link
            else -> "https://$link"
        }
        val builder = TweetComposer.Builder(context)
                .url(URL(validUrl))
                .text(subject)
        builder.show()
    }
    
}
