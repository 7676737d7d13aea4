/*
 * Shares to Facebook in three ways. One hands an image file to the Facebook app through a system
 * send chooser. The others show the Facebook SDK ShareDialog with either a photo loaded from a
 * file path or a link. The SDK paths show the facebook_not_installed toast when
 * ShareDialog.canShow returns false. A photo whose bitmap cannot be loaded is dropped silently,
 * with no dialog and no toast. Files are exposed through a FileProvider whose authority is the app
 * package name plus ".fileprovider", so the file must lie under a path that provider is configured
 * to share.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getBitmap
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil

import java.io.File
import java.util.Locale

object FacebookShare {

    /**
     * Facebook分享,无SDK版
     * @param context
     * @param filePath  分享图片路径
     */
    fun shareToFacebookWithoutSDK(context: Context, filePath: String) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/*"
            val shareUri =
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    File(filePath))
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
            // Pins the intent to this package, so the chooser only offers that app.
            shareIntent.setPackage("com.facebook.katana")
            val pm: PackageManager = context.packageManager
            try {
                // Walks the installed packages and compares each name lower-cased. The chooser
                // starts at the first match; if the loop finds none, the not-installed toast is
                // shown.
                val pkgInfoList: List<PackageInfo>? = pm.getInstalledPackages(0)
                // If the list is null, neither the chooser nor the toast appears.
                pkgInfoList?.let {
                    for (i in pkgInfoList.indices) {
                        val plInfo: PackageInfo = pkgInfoList[i]
                        val pkgName: String = plInfo.packageName
                        if (pkgName.toLowerCase(Locale.ENGLISH) == "com.facebook.katana") {
                            context.startActivity(Intent.createChooser(shareIntent, "Share to"))
                            return
                        }
                    }
                    ToastUtil.showToast(getCompatString(R.string.facebook_not_installed))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
    }

    /**
     * Facebook分享，SDK版
     * @param activity
     * @param filePath  分享图片路径
     */
    fun shareToFacebook(activity: Activity, filePath: String, listener: FacebookCallback<Sharer.Result>? = null) {
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            // getBitmap returning null ends the share with no feedback to the user.
            getBitmap(filePath)?.let { bm ->
                val photo = SharePhoto.Builder()
                    .setBitmap(bm)
                    .build()
                val content = SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build()
                val dialog = ShareDialog(activity)
                // Without a listener, the dialog is shown with no result callback registered. With
                // a listener, a new CallbackManager is created for each share.
                listener?.let {
                    dialog.registerCallback(CallbackManager.Factory.create(), it)
                }
                dialog.show(content)
            }

        } else {
            ToastUtil.showToast(getCompatString(R.string.facebook_not_installed))
        }
    }

    /**
     * Same flow as the Activity overload, but the dialog is bound to the fragment instead.
     */
    fun shareToFacebook(fragment: Fragment, filePath: String, listener: FacebookCallback<Sharer.Result>? = null) {
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            getBitmap(filePath)?.let { bm ->
                val photo = SharePhoto.Builder()
                    .setBitmap(bm)
                    .build()
                val content = SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build()
                val dialog = ShareDialog(fragment)
                listener?.let {
                    dialog.registerCallback(CallbackManager.Factory.create(), it)
                }
                dialog.show(content)
            }

        } else {
            ToastUtil.showToast(getCompatString(R.string.facebook_not_installed))
        }
    }


    /**
     * Facebook链接分享，SDK版
     * @param activity
     * @param link  分享链接
     */
    fun shareToFacebookH5(
        activity: Activity,
        link: String,
        listener: FacebookCallback<Sharer.Result>? = null
    ) {
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            // The link string is turned into a Uri as given, with no validation before the dialog
            // is shown.
            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build()
            val dialog = ShareDialog(activity)
            listener?.let {
                dialog.registerCallback(CallbackManager.Factory.create(), it)
            }
            dialog.show(content)
        } else {
            ToastUtil.showToast(getCompatString(R.string.facebook_not_installed))
        }
    }
}
