/*
 * Reports and clears the app's cached data. The internal cache dir, external cache dir and
 * external Pictures files dir are summed recursively and formatted with binary units. Clearing
 * empties the same three directories, keeps the directories themselves, and then wipes the WebView
 * cache, cookies and web storage. getFilesName lists only the names of a directory's direct
 * children.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import java.io.File

fun getAppCacheSize(context: Context): String {
    val cacheDir = context.cacheDir
    // Both external directories can be null when external storage is unavailable, and
    // getFolderSize counts null as 0.
    val externalCacheDir = context.externalCacheDir
    val externalPicDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val fileSize = (getFolderSize(cacheDir)
            + getFolderSize(externalCacheDir) + getFolderSize(externalPicDir))
    return formatFileSize(fileSize)
}

fun clearAppCacheFiles(context: Context) {
    val cacheDir = context.cacheDir
    val externalCacheDir = context.externalCacheDir
    val externalPicDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    clearDir(cacheDir)
    clearDir(externalCacheDir)
    clearDir(externalPicDir)
    clearWebViewCache(context)
}

private fun clearWebViewCache(context: Context) {
    // A temporary WebView is created only to call clearCache and clearHistory, then destroyed. Any
    // exception is printed and swallowed, so a failure partway skips the remaining steps.
    try {
        val webView = WebView(context)
        webView.clearHistory()
        webView.clearCache(true)
        webView.destroy()
        CookieManager.getInstance().removeSessionCookies(null)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        WebStorage.getInstance().deleteAllData()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

private fun clearDir(directory: File?) {
    if (directory == null || !directory.isDirectory) {
        return
    }
    try {
        val children = directory.listFiles()
        // Each child directory is emptied before its own delete call, and delete results are
        // ignored. An exception stops this directory's pass but leaves the other directories to be
        // cleared.
        for (child in children) {
            clearDir(child)
            child.delete()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

private fun getFolderSize(file: File?): Long {
    if (file == null) {
        return 0
    }
    // A plain file contributes its length, and a directory contributes the sum of its children. If
    // listing fails, the sum gathered so far is returned.
    if (!file.isDirectory) {
        return file.length()
    }
    var fileSize: Long = 0
    try {
        val files = file.listFiles()
        for (f in files) {
            fileSize += getFolderSize(f)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return fileSize
}

private fun formatFileSize(size: Long): String {
    val divisor = longArrayOf(1L, 1024L, 1024L * 1024, 1024L * 1024 * 1024, 1024L * 1024 * 1024 * 1024)
    val base = longArrayOf(100L, 100L * 1024, 100L * 1024 * 1024, 100L * 1024 * 1024 * 1024)
    val unit = charArrayOf('B', 'K', 'M', 'G', 'T')
    var pos = 0
    // The unit advances while size exceeds 100 of the current unit, so 150000 bytes passes 100 and
    // 102400 and stops at 104857600, giving pos 2. The result is about 0.143 formatted by
    // NumberUtil.formatNumber, followed by 'M'. Sizes of 100 bytes or less stay in 'B', and the
    // largest unit is 'T'.
    while (pos < base.size && base[pos] < size) {
        pos++
    }
    val number = NumberUtil.formatNumber(size.toDouble() / divisor[pos], 2, 2)
    return String.format("%s%s", number, unit[pos])
}

fun getFilesName(applicableDir: File?): ArrayList<String> {
    val files = ArrayList<String>()
    // An empty list is returned for null or for anything that is not a directory.
    if (applicableDir == null || !applicableDir.isDirectory) {
        return files
    }
    try {
        val list = applicableDir.listFiles()
        for (file in list) {
            files.add(file.name)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return files
}
