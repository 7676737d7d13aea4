/*
 * Measures a new string and an old string with a Paint so a ticker view can lay out and animate
 * their characters. calculateAndSave must run first. It stores the line height and baseline from
 * the font metrics, the per-character widths of the new text and their sum, and the real widths of
 * the old text's characters. The getters read those arrays and return 0 for any index past the end
 * or before any calculation.
 */
package com.quaroza.tigertradeintl.widget.detail.pricetickerview

import android.graphics.Paint
import kotlin.math.max

class PriceTickerMetrics {
    var textBaseLine = 0f
        private set
    var textHeight = 0f
        private set
    var textWidth = 0f
        private set
    private var charWidthArray: FloatArray? = null
    private var charRealWidthArray: FloatArray? = null
    private var oldCharRealWidthArray: FloatArray? = null
    private val numbers = hashSetOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

    fun calculateAndSave(text: String, oldText: String, textPaint: Paint, fixedNumberWidth: Boolean) {
        val fontMetrics = textPaint.fontMetrics
        textHeight = fontMetrics.bottom - fontMetrics.top
        // fontMetrics.top is negative, so negating it gives the distance from the top of the
        // drawing box down to the baseline.
        textBaseLine = -fontMetrics.top
        val textLength = text.length
        charWidthArray = FloatArray(textLength)
        charRealWidthArray = FloatArray(textLength)
        var textWidth = 0f
        // Only digits read this value, and only when fixedNumberWidth is true, so 0f is returned
        // when the value goes unused.
        val maxWidthOfNumbers = if (fixedNumberWidth) chooseMaxWidthOfNumbers(textPaint) else 0f
        var index = 0
        for (c in text.toCharArray()) {
            charRealWidthArray!![index] = textPaint.measureText(text, index, index + 1)
            // With fixed widths, a digit's layout width becomes the widest digit's width while its
            // real width stays as measured. For example, "1" might take 9px of layout but draw
            // only 5px.
            charWidthArray!![index] =
                if (fixedNumberWidth && numbers.contains(c.toString())) maxWidthOfNumbers else charRealWidthArray!![index]
            textWidth += charWidthArray!![index]
            index++
        }
        this.textWidth = textWidth
        index = 0
        // Rebuilt on every call and sized to oldText, so its indices line up with the characters
        // of the old string.
        oldCharRealWidthArray = FloatArray(oldText.length)
        for (c in oldText.toCharArray()) {
            oldCharRealWidthArray!![index] = textPaint.measureText(oldText, index, index + 1)
            index++
        }
    }

    fun getCharWidth(index: Int): Float {
        // An index at or past the end, or a call made before calculateAndSave, yields 0f.
        return if (charWidthArray != null && index < this.charWidthArray!!.size) this.charWidthArray!![index] else 0f
    }

    fun getCharRealWidth(index: Int): Float {
        return if (charRealWidthArray != null && index < this.charRealWidthArray!!.size) this.charRealWidthArray!![index] else 0f
    }

    fun getOldCharRealWidth(index: Int): Float {
        return if (oldCharRealWidthArray != null && index < this.oldCharRealWidthArray!!.size) this.oldCharRealWidthArray!![index] else 0f
    }

    private fun chooseMaxWidthOfNumbers(textPaint: Paint): Float {
        // reduce runs over the fixed set of ten digit strings, so the collection is never empty.
        return numbers.map { textPaint.measureText(it) }.reduce { acc, index -> max(acc, index) }
    }

}
