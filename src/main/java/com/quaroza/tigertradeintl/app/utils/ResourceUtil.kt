package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Xml
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * This reads the display metrics on every access, so it follows rotation.
 */
val screenWidthPx get() = Utils.app.resources.displayMetrics.widthPixels

val screenHeightPx get() = Utils.app.resources.displayMetrics.heightPixels

fun getCompatColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(Utils.app, resId)
}

fun getHexColor(color: Int): String {
    // The mask drops the alpha byte, so 0xFF336699 becomes "#336699".
    return "#" + java.lang.String.format("%06X", 0xFFFFFF and color)
}

fun getCompatString(@StringRes resId: Int): String {
    return Utils.app.resources.getString(resId) ?: ""
}

fun getColorStateList(@ColorRes resId: Int): ColorStateList? {
    return ContextCompat.getColorStateList(Utils.app, resId)
}

fun getDrawable(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(Utils.app, resId)
}

fun getDimenSize(@DimenRes resId: Int): Float {
    return Utils.app.resources.getDimension(resId)
}

fun getDimenPixelSize(@DimenRes resId: Int): Int {
    return Utils.app.resources.getDimensionPixelSize(resId)
}

fun getAnimation(context: Context, @AnimRes id: Int): Animation? {
    var parser: XmlResourceParser? = null
    try {
        parser = context.resources.getAnimation(id)
        return createAnimationFromXml(context, parser)
    } catch (ex: XmlPullParserException) {
        // Parse and read errors are rethrown as NotFoundException, keeping the original error as
        // the cause.
        val rnf = Resources.NotFoundException(
            "Can't load animation resource ID #0x"
                    + Integer.toHexString(id)
        )
        rnf.initCause(ex)
        throw rnf
    } catch (ex: IOException) {
        val rnf = Resources.NotFoundException(
            "Can't load animation resource ID #0x"
                    + Integer.toHexString(id)
        )
        rnf.initCause(ex)
        throw rnf
    } finally {
        // The parser is closed whether parsing succeeds or throws.
        parser?.close()
    }
}

@Throws(XmlPullParserException::class, IOException::class)
private fun createAnimationFromXml(
    c: Context,
    parser: XmlPullParser,
    parent: AnimationSet? = null,
    attrs: AttributeSet = Xml.asAttributeSet(parser)
): Animation? {
    var animation: Animation? = null
    var type: Int
    // Depth of the current element; parsing stops at its end tag
    val depth = parser.depth
    // This stops at the end tag of the element it started in, or at the end of the document.
    while (((parser.next().also { type = it }) != XmlPullParser.END_TAG
                || parser.depth > depth)
        && type != XmlPullParser.END_DOCUMENT
    ) {
        if (type != XmlPullParser.START_TAG) {
            continue
        }
        val name = parser.name
        animation = when (name) {
            "set" -> AnimationSet(c, attrs).apply {
                // The nested call reads up to this set's end tag and adds each child to it, so the
                // outer loop carries on after the set.
                createAnimationFromXml(c, parser, this, attrs)
            }

            "alpha" -> AlphaAnimation(c,attrs)
            "scale" -> ScaleAnimation(c,attrs)
            "rotate" -> RotateAnimation(c,attrs)
            "translate" -> TranslateAnimation(c,attrs)
            else -> throw RuntimeException("Unknown animation name: " + parser.name)
        }
        // At the top level there is no parent, so the last top-level element parsed is the one
        // returned.
        parent?.addAnimation(animation)
    }
    return animation
}
