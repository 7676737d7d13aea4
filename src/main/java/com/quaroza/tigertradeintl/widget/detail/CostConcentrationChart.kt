/*
 * Finds, from a cost distribution of lots by price, the price ranges that hold the middle 90% and
 * the middle 70% of all lots, and draws them. The drawing is a light blue strip for the 90% range
 * with a darker band inside it for the 70% range. Unless hidden, three text rows follow: the 70%
 * range, the 90% range, and the concentration ratio. setData sorts the list, finds the four
 * boundary prices and invalidates the view. onDraw renders only once all four prices are known.
 * hideDesc shrinks the view to the strip alone.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import kotlin.math.roundToLong

class CostConcentrationChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0)
    : View(context, attrs, defStyle, defStyleRes) {

    private val bluePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = getCompatColor(R.color.detail_analysis_cost_concentration_blue)
    }
    private val lightBluePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = getCompatColor(R.color.detail_analysis_cost_concentration_light_blue)

    }
    private val rightTxtPaint = Paint().apply {
        isAntiAlias = true
        textSize = 12f.sp2px().toFloat()
        typeface = FontUtil.regularTypeface
        color = getCompatColor(R.color.base_main_text)
        textAlign = Paint.Align.RIGHT
    }
    private val leftTxtPaint = Paint().apply {
        isAntiAlias = true
        textSize = 12f.sp2px().toFloat()
        typeface = FontUtil.regularTypeface
        color = getCompatColor(R.color.base_third_text)
    }
    private val leftTxtFontMetrics = leftTxtPaint.fontMetrics

    /**
     * Double.MAX_VALUE marks a price as not found yet. These four fields are the only state shared
     * between setData and onDraw.
     */
    private var ninetyPercentBeginPrice = Double.MAX_VALUE
    private var ninetyPercentEndPrice = Double.MAX_VALUE
    private var seventyPercentBeginPrice = Double.MAX_VALUE
    private var seventyPercentEndPrice = Double.MAX_VALUE
    private var isHideDesc = false

    /**
     * The height is fixed by mode: 15dp for the strip alone, or 100dp so the text rows at 34, 58
     * and 83dp fit below it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isHideDesc) {
            setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                    15f.dp2px())
        } else {
            setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                    100f.dp2px())
        }
    }

    fun setData(cyqData: CYQResponse.Item) {
        // With no list, the early return keeps the previous prices, so the chart keeps showing the
        // last data set.
        if (cyqData.cumPdfList == null) {
            return
        }

        // The list is sorted ascending by price so that the running lot count below accumulates
        // from the cheapest price upward.
        val pdfList = cyqData.cumPdfList!!.sortedWith(java.util.Comparator { t1, t2 ->
            t1.price.compareTo(t2.price)
        })

        var allCount = 0L
        for (item in pdfList) {
            allCount += item.lot
        }

        // A zero total leaves the previous result untouched and avoids empty thresholds.
        if (allCount == 0L) {
            return
        }

        // The thresholds are positions in the cumulative lot count. For allCount 200, the 90%
        // range runs from 11 to 190 and the 70% range from 31 to 170. The +1 makes each begin
        // threshold the first lot past the cut-off.
        val ninetyPercentBeginIndex = 0.05f.times(allCount).roundToLong() + 1
        val ninetyPercentEndIndex = 0.95f.times(allCount).roundToLong()

        val seventyPercentBeginIndex = 0.15f.times(allCount).roundToLong() + 1
        val seventyPercentEndIndex = 0.85f.times(allCount).roundToLong()

        // The prices are reset before the scan so that each threshold takes the first price that
        // reaches it in this data set.
        ninetyPercentBeginPrice = Double.MAX_VALUE
        ninetyPercentEndPrice = Double.MAX_VALUE
        seventyPercentBeginPrice = Double.MAX_VALUE
        seventyPercentEndPrice = Double.MAX_VALUE

        var count = 0L
        // Example: prices 10, 11, 12, 13 with lots 20, 60, 100, 20 (total 200). The counts run 20,
        // 80, 180, 200. The 90% begin is 10 (20 ≥ 11), the 70% begin is 11 (80 ≥ 31), the 70% end
        // is 12 (180 ≥ 170), and the 90% end is 13 (200 ≥ 190).
        for (item in pdfList) {
            count += item.lot
            if (count >= ninetyPercentBeginIndex) {
                if (ninetyPercentBeginPrice == Double.MAX_VALUE) {
                    ninetyPercentBeginPrice = item.price
                }
            }
            if (count >= ninetyPercentEndIndex) {
                if (ninetyPercentEndPrice == Double.MAX_VALUE) {
                    ninetyPercentEndPrice = item.price
                }
            }
            if (count >= seventyPercentBeginIndex) {
                if (seventyPercentBeginPrice == Double.MAX_VALUE) {
                    seventyPercentBeginPrice = item.price
                }
            }
            if (count >= seventyPercentEndIndex) {
                if (seventyPercentEndPrice == Double.MAX_VALUE) {
                    seventyPercentEndPrice = item.price
                }
            }
            if (ninetyPercentBeginPrice != Double.MAX_VALUE && ninetyPercentEndPrice != Double.MAX_VALUE
                    && seventyPercentBeginPrice != Double.MAX_VALUE && seventyPercentEndPrice == Double.MAX_VALUE) {

            }
        }
        // invalidate triggers onDraw with the new prices. The height is unchanged, so no layout
        // pass is needed.
        invalidate()
    }

    /**
     * isHideDesc changes the height that onMeasure returns, so requestLayout is needed and not
     * just a redraw.
     */
    fun hideDesc() {
        isHideDesc = true
        requestLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        if (ninetyPercentBeginPrice != Double.MAX_VALUE && ninetyPercentEndPrice != Double.MAX_VALUE
                && seventyPercentBeginPrice != Double.MAX_VALUE && seventyPercentEndPrice != Double.MAX_VALUE) {

            //draw lightBluePaint
            canvas?.drawRect(0f, 0f, width.toFloat(), 15f.dp2px().toFloat(), lightBluePaint)
            // The 70% band is placed proportionally inside the 90% range across the full width.
            // With the example above, left is (11−10)/(13−10)·width = width/3 and right is
            // (12−10)/3·width = 2·width/3.
            val left = (seventyPercentBeginPrice - ninetyPercentBeginPrice).div(ninetyPercentEndPrice - ninetyPercentBeginPrice).times(width)
            val right = (seventyPercentEndPrice - ninetyPercentBeginPrice).div(ninetyPercentEndPrice - ninetyPercentBeginPrice).times(width)

            //draw bluePaint
            canvas?.drawRect(left.toFloat(), 0f, right.toFloat(), 15f.dp2px().toFloat(), bluePaint)

            if (!isHideDesc) {
                val txt1Height = 34f.dp2px()
                val txt2Height = 58f.dp2px()
                val txt3Height = 83f.dp2px()
                val rectSize = 3f.dp2px()
                //draw txt1
                canvas?.drawCircle(rectSize.toFloat(), txt1Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) / 2, rectSize.toFloat(), bluePaint)
                // The baseline is the row top plus the font height minus its descent, so the
                // text's bottom sits one font height below the row top. The circle drawn just
                // before it is centred on the same row.
                canvas?.drawText(getCompatString(R.string.detail_analysis_seventy_percent_cost_range), rectSize.toFloat() * 3, txt1Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, leftTxtPaint)
                canvas?.drawText(NumberUtil.formatPrice(seventyPercentBeginPrice) + "-" + NumberUtil.formatPrice(seventyPercentEndPrice), width.toFloat(), txt1Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, rightTxtPaint)

                //draw txt2
                canvas?.drawCircle(rectSize.toFloat(), txt2Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) / 2, rectSize.toFloat(), lightBluePaint)
                canvas?.drawText(getCompatString(R.string.detail_analysis_ninety_percent_cost_range), rectSize.toFloat() * 3, txt2Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, leftTxtPaint)
                canvas?.drawText(NumberUtil.formatPrice(ninetyPercentBeginPrice) + "-" + NumberUtil.formatPrice(ninetyPercentEndPrice), width.toFloat(), txt2Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, rightTxtPaint)

                //draw txt3
                canvas?.drawText(getCompatString(R.string.detail_analysis_concentration), 0f, txt3Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, leftTxtPaint)
                // Concentration is the 70% width divided by the 90% width, as a percentage. The
                // example gives (12−11)/(13−10) ≈ 33%. Equal 90% ends show 100% instead of
                // dividing by zero.
                val txt3 = if (ninetyPercentEndPrice == ninetyPercentBeginPrice) {
                    "100%"
                } else {
                    (seventyPercentEndPrice - seventyPercentBeginPrice).div(ninetyPercentEndPrice - ninetyPercentBeginPrice).times(100).roundToLong().toString() + "%"
                }
                canvas?.drawText(txt3, width.toFloat(), txt3Height + (leftTxtFontMetrics.bottom - leftTxtFontMetrics.top) - leftTxtFontMetrics.bottom, rightTxtPaint)
            }
        }
    }
}
