/*
 * Helpers for TextView: set one compound drawable by side, wrap text in an HTML font-color tag and
 * parse HTML into styled text on old and new API levels, and check once whether text overflows.
 * The overflow checks register a layout or pre-draw listener that removes itself after its first
 * run, so a caller must check again after later text changes. The extension functions only forward
 * to the top-level functions, passing the receiver as the view.
 */
package com.quaroza.tigertradeintl.app.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import timber.log.Timber

/**
 * These values index the four-element array from compoundDrawables, which is ordered left, top,
 * right, bottom.
 */
const val DRAWABLE_POSITION_LEFT = 0
const val DRAWABLE_POSITION_TOP = 1
const val DRAWABLE_POSITION_RIGHT = 2
const val DRAWABLE_POSITION_BOTTOM = 3

/**
 * Reads all four current drawables first so the other sides stay as they are. A drawableRes of 0
 * clears that side, and a position outside 0..3 throws an index exception. A null drawablePadding
 * leaves the current padding unchanged.
 */
fun TextView.setTextViewDrawable(@DrawableRes drawableRes: Int, position: Int, drawablePadding: Int? = null) {
    val drawables = compoundDrawables
    if (drawableRes == 0)
        drawables[position] = null
    else
        drawables[position] = ContextCompat.getDrawable(Utils.app, drawableRes)

    drawablePadding?.let {
        compoundDrawablePadding = it
    }

    // Intrinsic bounds give each drawable its own natural size.
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

/**
 * For example, getColorText("#FF0000", "Hi") gives <font color="#FF0000">Hi</font>. The text is
 * not escaped, so any markup inside it is also parsed by fromHtml.
 */
fun getColorText(color: String, text: String) = "<font color=\"$color\">$text</font>"

fun fromHtml(html: String): Spanned {
    // API 24 and above take the legacy-mode flag; older levels only have the single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else
        Html.fromHtml(html)
}

/**
 * Without this name, the extension and the top-level fromHtml(String) would both be static
 * fromHtml(String) on the JVM.
 */
@JvmName("stringFromHtml")
fun String.fromHtml(): Spanned = fromHtml(this)

/**
 * Reports once, after the next layout, whether the last line of [textView] is ellipsized.
 */
fun monitorTextViewFullShow(textView: TextView, callback: (Boolean) -> Unit) {
    textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // A null layout means the view is not laid out yet; the callback is then skipped, but
            // the listener is still removed.
            textView.layout?.apply {
                val lines = lineCount
                // Only the last line is checked. For example, with 3 lines where line index 2 has
                // ellipsized characters, the callback gets true. The count is nonzero only when
                // the view ellipsizes.
                if (lines > 0 && getEllipsisCount(lines - 1) > 0) {
                    callback(true)
                } else {
                    callback(false)
                }
            }
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

/**
 * Reports once, before the next draw, whether [textView] has more lines than [line].
 */
fun monitorTextViewFullShow(textView: TextView, line: Int, callback: (Boolean) -> Unit) {
    textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            textView.viewTreeObserver.removeOnPreDrawListener(this)
            val count = textView.lineCount
            Timber.w("monitorTextViewFullShow $count")
            // For example, with line = 2 and 3 laid-out lines, the callback gets true. Returning
            // true lets this frame draw.
            callback(count > line)
            textView.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}

/**
 * Both extensions share one JVM name, which works only because their parameter lists differ.
 */
@JvmName("textViewMonitorFullShow")
fun TextView.monitorTextViewFullShow(callback: (Boolean) -> Unit) = monitorTextViewFullShow(this, callback)

@JvmName("textViewMonitorFullShow")
fun TextView.monitorTextViewFullShow(line: Int, callback: (Boolean) -> Unit) = monitorTextViewFullShow(this, line, callback)
