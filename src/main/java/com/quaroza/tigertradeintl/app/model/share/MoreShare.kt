/*
 * Both methods build an ACTION_SEND intent and start it through a chooser titled "Share to": the
 * picture goes out as a FileProvider content URI, the link as plain text.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import java.io.File

/**
 * "More": the system share sheet, with any app that takes the picture or the link.
 */
object MoreShare {

    /**
     * @param filePath 分享图片路径
     */
    fun shareToMore(context: Context, filePath: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException when the file is outside the paths that provider shares.
        val shareUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
        // Without this grant the chosen app could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(shareIntent, "Share to"))
    }

    fun shareToMoreH5(context: Context, url: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(shareIntent, "Share to"))
    }
}
