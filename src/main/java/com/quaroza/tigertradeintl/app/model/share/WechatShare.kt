/*
 * Shares a web link with a title, a summary and a launcher-icon thumbnail to WeChat through the
 * Tencent open SDK, either to a chat or to the timeline. Each share first checks that a package
 * named com.tencent.mm is installed. It then registers a fresh IWXAPI, wraps a WXWebpageObject in
 * a WXMediaMessage and sends a SendMessageToWX request with a time-based transaction string. The
 * thumbnail passes through getBitmap, changeColor and bmpToByteArray.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import java.io.ByteArrayOutputStream
import java.util.Locale

object WechatShare {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Only regToWx sets this, so reading it before the first regToWx call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var api: IWXAPI

    /**
     * Both share methods call this first, so every share replaces api with a newly created and
     * registered instance.
     */
    internal fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        api.registerApp(APP_ID)
    }

    // H5方式 分享到微信好友
    fun shareToWechatH5(context: Context, link: String, title: String, subject: String) {
        checkWXIsInstalled(context) {
            regToWx(context)
            val webpage = WXWebpageObject()
            webpage.webpageUrl = link
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = subject
            val bitmap: Bitmap = getBitmap(context, R.mipmap.ic_launcher) // 缩略图
            msg.thumbData = bmpToByteArray(bitmap, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            // WXSceneSession sends to a chat, and this is the only line that differs from
            // shareToMomentsH5.
            req.scene = SendMessageToWX.Req.WXSceneSession
            api.sendReq(req)
        }
    }

    // H5方式 分享到朋友圈，使用H5链接，可设置标题、摘要、图标
    fun shareToMomentsH5(context: Context, link: String, title: String, subject: String) {
        checkWXIsInstalled(context) {
            regToWx(context)
            val webpage = WXWebpageObject()
            webpage.webpageUrl = link
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = subject
            val bitmap: Bitmap = getBitmap(context, R.mipmap.ic_launcher) // 缩略图
            msg.thumbData = bmpToByteArray(bitmap, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            api.sendReq(req)
        }
    }

    /**
     * Appends the current time in milliseconds to type, so "webpage" becomes "webpage" followed by
     * the millisecond digits, and a null type gives the digits alone. Two calls in the same
     * millisecond return the same string.
     */
    internal fun buildTransaction(type: String?): String {
        return type?.plus(System.currentTimeMillis()) ?: System.currentTimeMillis().toString()
    }

    internal fun getBitmap(context: Context, res: Int): Bitmap {
        // Above Lollipop the drawable is painted onto an ARGB_8888 bitmap of its intrinsic size,
        // which works for vector resources too. A null drawable throws at the !! assertion.
        val bitmap = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val vectorDrawable = context.getDrawable(res)!!
            val bit = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bit)
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
            bit
        } else {
            BitmapFactory.decodeResource(context.resources, res)
        }
        //默认黑色背景需改为白色
        return changeColor(bitmap)
    }

    private fun changeColor(oldBitmap: Bitmap): Bitmap {
        val width = oldBitmap.width
        val height = oldBitmap.height

        // Pixels are read row by row so that position follows the layout createBitmap expects, and
        // the result is fully opaque.
        val pixels = IntArray(width * height)
        var position = 0
        for (h in 0 until height) {
            for (w in 0 until width) {
                val color = oldBitmap.getPixel(w, h)
                pixels[position++] = getMixtureWhite(color)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun getMixtureWhite(color: Int): Int {
        val alpha: Int = Color.alpha(color)
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)
        return Color.rgb(
            getSingleMixtureWhite(r, alpha),
            getSingleMixtureWhite(g, alpha),
            getSingleMixtureWhite(b, alpha)
        )
    }

    /**
     * Blends one channel over white with integer math as 255 - alpha + color*alpha/255. Alpha 0
     * gives 255 and alpha 255 keeps color. For example, color 200 at alpha 128 gives 255 + 100 -
     * 128 = 227.
     */
    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        return (255 + color * alpha / 255 - alpha)
    }

    internal fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // The bitmap is recycled after compress, so when needRecycle is true the caller must not
        // use bmp afterwards.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Runs callBack only if some installed package name equals com.tencent.mm, ignoring case, and
     * otherwise shows the not-installed toast. If the list is null neither happens, and a
     * NameNotFoundException is only printed.
     */
    private fun checkWXIsInstalled(context: Context, callBack: () -> Unit) {
        val packageManager: PackageManager = context.packageManager
        try {
            val pinfo: List<PackageInfo>? = packageManager.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn.lowercase(Locale.ENGLISH) == "com.tencent.mm") {
                        callBack.invoke()
                        return
                    }
                }
                ToastUtil.showToast(R.string.wechat_not_installed.getCompatString())
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }
}
