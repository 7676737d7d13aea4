package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Pictures picked by the user: the album, the camera, and their files.
 */
fun openAlbum(activity: Activity, requestCode: Int) {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    intent.type = "image/*"
    activity.startActivityForResult(intent, requestCode)
}

/**
 * Starts the camera writing to a new file in the app's cache; returns that file's Uri, or null
 * when no camera app is there.
 */
fun takePhoto(activity: Activity, requestCode: Int): Uri? {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (intent.resolveActivity(activity.packageManager) == null) return null
    val file = File(activity.externalCacheDir ?: activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
    val uri = fileToUri(activity, file)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivityForResult(intent, requestCode)
    return uri
}

fun fileToUri(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

/**
 * The file path behind a picked picture: the path of a file Uri, or the media store's data column.
 */
fun getRealPathFromUri(context: Context, uri: Uri): String? {
    if (uri.scheme == "file") return uri.path
    return context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) else null
    }
}
