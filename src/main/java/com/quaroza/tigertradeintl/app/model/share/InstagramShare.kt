/*
 * Shares an image file to the Instagram app. It builds an ACTION_SEND intent carrying a
 * FileProvider content URI, whose authority is the package name plus ".fileprovider", and pins the
 * intent to Instagram's package. It then opens a system chooser only after finding that package
 * among the installed apps; otherwise it shows the instagram_not_installed toast.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import androidx.core.content.FileProvider

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil

import java.io.File
import java.util.Locale

object InstagramShare {

    /**
     * Instagram分享
     * @param context
     * @param filePath  分享图片路径
     */
    fun shareToInstagram(context: Context, filePath: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        val shareUri =
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                File(filePath)
            )
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
        shareIntent.setPackage("com.instagram.android")
        val pm: PackageManager = context.packageManager
        try {
            // Package names are compared lower-cased, and the first match starts the chooser and
            // returns. A null list skips both the chooser and the toast.
            val pkgInfoList: List<PackageInfo>? = pm.getInstalledPackages(0)
            pkgInfoList?.let {
                for (i in pkgInfoList.indices) {
                    val plInfo: PackageInfo = pkgInfoList[i]
                    val pkgName: String = plInfo.packageName
                    if (pkgName.toLowerCase(Locale.ENGLISH) == "com.instagram.android") {
                        context.startActivity(Intent.createChooser(shareIntent, "Share to"))
                        return
                    }
                }
                ToastUtil.showToast(getCompatString(R.string.instagram_not_installed))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
