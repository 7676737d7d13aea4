/*
 * Reads app and device details: version name and code from PackageManager, brand and model from
 * Build, and the current process name from ActivityManager. Each lookup catches its own failure
 * and returns a fallback of "1.0", -1 or null instead of throwing.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.app.ActivityManager
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

/**
 * @return 版本名
 */
fun getAppVersionName(packageName: String = Utils.app.packageName): String? {
    // A blank or whitespace-only package name returns "1.0" without querying PackageManager.
    if (isSpace(packageName)) return "1.0"
    try {
        val packageInfo = Utils.app.packageManager.getPackageInfo(packageName, 0)
        // versionName can be null, so the result can be null even when the package exists.
        return packageInfo?.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return "1.0"
}

/**
 * @return 版本号
 */
fun getAppVersionCode(packageName: String = Utils.app.packageName): Int {
    if (isSpace(packageName)) return -1
    try {
        val packageInfo = Utils.app.packageManager.getPackageInfo(packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the long version code is cut to Int; older versions read the versionCode
            // field.
            packageInfo?.longVersionCode?.toInt() ?: -1
        } else {
            packageInfo?.versionCode ?: -1
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return -1
}

fun getDeviceBrandAndModel(): String {
    val info = StringBuilder()
    if (!TextUtils.isEmpty(Build.BRAND)) {
        info.append(Build.BRAND)
    }

    // Gives "brand/model" when both are set, otherwise whichever one is set, or "" when neither
    // is.
    if (!TextUtils.isEmpty(Build.BRAND) && !TextUtils.isEmpty(Build.MODEL)) {
        info.append("/")
        info.append(Build.MODEL)
    } else if (!TextUtils.isEmpty(Build.MODEL)) {
        info.append(Build.MODEL)
    }

    return info.toString()
}

fun getCurrentProcessName(context: Context): String? {
    try {
        val pid = Process.myPid()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses
        if (appProcesses != null) {
            for (appProcess in appProcesses) {
                if (null != appProcess) {
                    // Matches on this process's pid; null is returned when no entry matches or the
                    // lookup throws.
                    if (appProcess.pid == pid) {
                        return appProcess.processName
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

private fun isSpace(s: String?): Boolean {
    if (s == null) return true
    var i = 0
    val len = s.length
    while (i < len) {
        if (!Character.isWhitespace(s[i])) {
            return false
        }
        ++i
    }
    return true
}
