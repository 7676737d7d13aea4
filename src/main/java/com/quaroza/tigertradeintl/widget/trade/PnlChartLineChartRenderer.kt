/*
 * Draws a line chart in which only up to four chosen points get a value label and a circle marker,
 * and a tapped point gets a date label along the top. Callers set the four nullable point fields
 * before a redraw; drawValues and drawCircles both filter entries through isMaxMinPoint using the
 * data set index and the entry x. drawText keeps each point label horizontally inside the content
 * width. drawHighlighted draws the highlight lines, then a formatted date taken from the entry's
 * data object. The rect scratch bounds are shared by every text measurement, and labelPaint's
 * alignment is reset on each highlight.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.OBPnlRatio

/**
 * The chart passed in must also be a BarLineScatterCandleBubbleDataProvider, because both
 * drawValue and drawCircles cast it to one to set the visible x bounds.
 */
class PnlChartLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * The first value is the data set index and the second is the entry x. An entry matches only
     * when its x is exactly equal to this value, and null turns this marker off.
     */
    var maxPoint: Pair<Int, Float>? = null
    /**
     * A second pair of extreme points, matched the same way as maxPoint and minPoint, so two data
     * sets can each mark their own maximum and minimum.
     */
    var maxPoint2: Pair<Int, Float>? = null
    var minPoint: Pair<Int, Float>? = null
    var minPoint2: Pair<Int, Float>? = null
    /**
     * Pixel gap kept between a clamped value label and the edge of the content area.
     */
    val textOffset = dp2px(2f)
    /**
     * Scratch bounds that each getTextBounds call overwrites; read the width right after measuring
     * and before any other measurement.
     */
    val rect = Rect()

    /**
     * Used only for highlight date labels. Its textAlign is set again on every highlight, so
     * CENTER here is only the starting value.
     */
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = getDimenPixelSize(R.dimen.public_text_size_micro).toFloat()
        color = getCompatColor(R.color.base_third_text)
        textAlign = Paint.Align.CENTER
        typeface = FontUtil.getRegularTypeface()
    }

    private val highlightLinePath = Path()

    /**
     * Skips hidden or empty data sets and passes each set's index on, so isMaxMinPoint can match
     * points against the set index stored in the point fields.
     */
    override fun drawValues(c: Canvas?) {
        val dataSets = mChart.lineData!!.dataSets
        for (i in 0 until dataSets.size) {
            val dataSet = dataSets[i]
            if (!dataSet.isVisible || dataSet.entryCount == 0) continue
            drawValue(c, dataSet, i)
        }
    }

    private fun drawValue(c: Canvas?, dataSet: ILineDataSet, i: Int) {
        applyValueTextStyle(dataSet)
        val trans = mChart.getTransformer(dataSet.axisDependency)

        // make sure the values do not interfear with the circles
        val valOffset = (dataSet.circleRadius * 1.75f).toInt()
        val valOffset0 = if (!dataSet.isDrawCirclesEnabled) {
            valOffset / 2
        } else {
            valOffset
        }
        // mXBounds gives the first visible entry index. positions holds flattened x,y pixel pairs
        // starting at that entry, so pair j/2 maps back to entry j/2 + mXBounds.min.
        mXBounds.set(mChart as BarLineScatterCandleBubbleDataProvider, dataSet)
        val positions = trans.generateTransformedValuesLine(
            dataSet, mAnimator.phaseX,
            mAnimator.phaseY, mXBounds.min, mXBounds.max
        )
        val iconsOffset = MPPointF.getInstance(dataSet.iconsOffset)
        iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x)
        iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y)
        var j = 0
        while (j < positions.size) {
            val x = positions[j]
            val y = positions[j + 1]
            // Stops at the first point past the right edge, because the later pairs lie further
            // right. Points left of the content or outside it vertically are skipped instead.
            if (!mViewPortHandler.isInBoundsRight(x)) break
            if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                j += 2
                continue
            }
            val e = dataSet.getEntryForIndex(j / 2 + mXBounds.min)
            // Only the marked points get a label. With valOffset0 = 7 its baseline sits 14 px
            // above the point.
            if (isMaxMinPoint(i, e)) {
                drawText(
                    c, dataSet.valueFormatter, e.y, e, i, x,
                    y - valOffset0 * 2, dataSet.getValueTextColor(j / 2)
                )
            }
            j += 2
        }
        MPPointF.recycleInstance(iconsOffset)
    }

    /**
     * Treats x as the centre of the text. Half the measured width is the padding, and a label that
     * would cross 0 or contentWidth is pulled inside it. For example, width 40 gives padding 20,
     * and x = 10 then draws at 20 + textOffset. A null formatter draws an empty string.
     */
    fun drawText(
        c: Canvas?, formatter: IValueFormatter?, value: Float, entry: Entry?, dataSetIndex: Int,
        x: Float, y: Float, color: Int
    ) {
        val formatValue = formatter?.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler)
                ?: ""
        mValuePaint.color = color
        mValuePaint.getTextBounds(formatValue, 0, formatValue.length, rect)
        val padding = rect.width() / 2
        val startX = 0f + padding
        var checkX = x

        // keep the label inside the content area
        if (x - padding < 0) {
            checkX = startX + textOffset
        } else if (x + padding > mViewPortHandler.contentWidth()) {
            checkX = mViewPortHandler.contentWidth() - padding - textOffset
        }
        c?.drawText(formatValue, checkX, y, mValuePaint)
    }

    /**
     * Follows the library's circle pass, but draws a cached circle bitmap only at the points
     * matched by isMaxMinPoint.
     */
    override fun drawCircles(c: Canvas) {
        mRenderPaint.style = Paint.Style.FILL
        val phaseY = mAnimator.phaseY
        // One two-slot buffer is reused for every point; pointValuesToPixel converts it in place
        // from values to pixels.
        mCirclesBuffer[0] = 0f
        mCirclesBuffer[1] = 0f
        val dataSets = mChart.lineData!!.dataSets
        for (i in 0 until dataSets.size) {
            val dataSet = dataSets[i]
            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled ||
                dataSet.entryCount == 0
            ) {
                continue
            }
            mCirclePaintInner.color = dataSet.circleHoleColor
            val trans = mChart.getTransformer(dataSet.axisDependency)
            mXBounds.set(mChart as BarLineScatterCandleBubbleDataProvider, dataSet)
            val circleRadius = dataSet.circleRadius
            val circleHoleRadius = dataSet.circleHoleRadius
            // A hole is drawn only when it is enabled and its radius is strictly between 0 and the
            // circle radius. The hole is transparent when its colour is COLOR_NONE.
            val drawCircleHole = (dataSet.isDrawCircleHoleEnabled
                    && circleHoleRadius < circleRadius && circleHoleRadius > 0f)
            val drawTransparentCircleHole = (drawCircleHole
                    && dataSet.circleHoleColor == ColorTemplate.COLOR_NONE)
            val imageCache: DataSetImageCache
            // One bitmap cache is kept per data set in mImageCaches, so the bitmaps survive from
            // one draw to the next.
            if (!mImageCaches.containsKey(dataSet)) {
                imageCache = DataSetImageCache()
                mImageCaches[dataSet] = imageCache
            } else {
                imageCache = mImageCaches[dataSet] as DataSetImageCache
            }

            // Ensure the bitmap can fit inside this data set constraints.
            if (imageCache.init(dataSet)) {
                imageCache.fill(dataSet, drawCircleHole, drawTransparentCircleHole)
            }
            // Inclusive range from the first to the last visible entry index. The loop also stops
            // on a null entry.
            val boundsRangeCount = mXBounds.range + mXBounds.min
            for (j in mXBounds.min..boundsRangeCount) {
                val e = dataSet.getEntryForIndex(j) ?: break
                mCirclesBuffer[0] = e.x
                mCirclesBuffer[1] = e.y * phaseY
                trans.pointValuesToPixel(mCirclesBuffer)
                if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0])) break
                if (!mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0]) ||
                    !mViewPortHandler.isInBoundsY(mCirclesBuffer[1])
                ) continue
                // The bitmap's top-left corner is offset by the radius so the circle is centred on
                // the point.
                val circleBitmap = imageCache.getBitmap(j)
                if (circleBitmap != null && isMaxMinPoint(i, e)) {
                    c.drawBitmap(
                        circleBitmap,
                        mCirclesBuffer[0] - circleRadius,
                        mCirclesBuffer[1] - circleRadius, null
                    )
                }
            }
        }
    }

    //是否是最大或最小点
    private fun isMaxMinPoint(index: Int, e: Entry): Boolean {
        // Checks all four optional points. Each one needs both the same data set index and the
        // exact same x, so equal x values in different data sets do not collide.
        if (maxPoint != null && index == maxPoint!!.first && e.x == maxPoint!!.second) return true
        if (minPoint != null && index == minPoint!!.first && e.x == minPoint!!.second) return true

        if (maxPoint2 != null && index == maxPoint2!!.first && e.x == maxPoint2!!.second) return true
        if (minPoint2 != null && index == minPoint2!!.first && e.x == minPoint2!!.second) return true
        return false
    }

    /**
     * For each highlight, the vertical and horizontal lines are drawn first, then a date label at
     * the top. indices must not be null.
     */
    override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>?) {
        val lineData = mChart.lineData
        for (high in indices!!) {
            val set = lineData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) {
                continue
            }
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            val pix = trans.getPixelForValues(e.x, e.y * mAnimator.phaseY)
            // Stores the highlight's pixel position on the Highlight so that later drawing can use
            // where it was drawn.
            high.setDraw(
                pix.x.toFloat(),
                pix.y.toFloat()
            )
            // draw the lines
            drawHighlightLines(c!!, pix.x.toFloat(), pix.y.toFloat(), set)

            //画Y线标识
            val entryData = e.data
            when (entryData) {
                is AnalysisData.AssetHistoryData -> {
                    // Dates in the current year omit the year; any other date includes it.
                    val date = if (entryData.isCurrentYear)
                        TimeUtil.toString(entryData.tradeDate, "MMM dd")
                    else
                        TimeUtil.toString(entryData.tradeDate, "MMM dd, yyyy")
                    // The width measured with mValuePaint decides the alignment below, even though
                    // labelPaint draws the text.
                    mValuePaint.getTextBounds(date, 0, date.length, rect)
                    var startX = 0f
                    // For example, with a width of 60 and a content width of 300: x = 40 puts the
                    // text LEFT-aligned at 0, x = 270 (30 < 60) puts it RIGHT-aligned at 300, and
                    // x = 150 centres it at 150.
                    if (pix.x.toFloat() < rect.width())
                        labelPaint.textAlign = Paint.Align.LEFT
                    else if (mViewPortHandler.contentWidth() - pix.x.toFloat() < rect.width()) {
                        labelPaint.textAlign = Paint.Align.RIGHT
                        startX = mViewPortHandler.contentWidth()
                    } else {
                        labelPaint.textAlign = Paint.Align.CENTER
                        startX = pix.x.toFloat()
                    }
                    // The baseline is fixed 10dp from the top. The vertical highlight line starts
                    // 13dp below the content top, which leaves a band for this label.
                    c.drawText(date, startX, dp2px(10f).toFloat(), labelPaint)
                }
                is AnalysisData.PnlRatioData -> {
                    val date = if (entryData.isCurrentYear)
                        TimeUtil.toString(entryData.date, "MMM dd")
                    else
                        TimeUtil.toString(entryData.date, "MMM dd, yyyy")
                    mValuePaint.getTextBounds(date, 0, date.length, rect)
                    var startX = 0f
                    if (pix.x.toFloat() < rect.width())
                        labelPaint.textAlign = Paint.Align.LEFT
                    else if (mViewPortHandler.contentWidth() - pix.x.toFloat() < rect.width()) {
                        labelPaint.textAlign = Paint.Align.RIGHT
                        startX = mViewPortHandler.contentWidth()
                    } else {
                        labelPaint.textAlign = Paint.Align.CENTER
                        startX = pix.x.toFloat()
                    }
                    c.drawText(date, startX, dp2px(10f).toFloat(), labelPaint)
                    // This return leaves the whole method, so highlights after one with this data
                    // type are not drawn. The AssetHistoryData branch does not return and keeps
                    // looping.
                    return
                }
                is OBPnlRatio -> {
                    val date = if (entryData.isCurrentYear)
                        TimeUtil.toString(entryData.date, "MMM dd")
                    else
                        TimeUtil.toString(entryData.date, "MMM dd, yyyy")
                    mValuePaint.getTextBounds(date, 0, date.length, rect)
                    var startX = 0f
                    if (pix.x.toFloat() < rect.width())
                        labelPaint.textAlign = Paint.Align.LEFT
                    else if (mViewPortHandler.contentWidth() - pix.x.toFloat() < rect.width()) {
                        labelPaint.textAlign = Paint.Align.RIGHT
                        startX = mViewPortHandler.contentWidth()
                    } else {
                        labelPaint.textAlign = Paint.Align.CENTER
                        startX = pix.x.toFloat()
                    }
                    c.drawText(date, startX, dp2px(10f).toFloat(), labelPaint)
                    // Same early exit as the PnlRatioData branch above.
                    return
                }
            }

        }
    }

    /**
     * Colour, stroke width and dash effect come from the data set, which must not be null.
     */
    override fun drawHighlightLines(c: Canvas?, x: Float, y: Float, set: ILineScatterCandleRadarDataSet<*>?) {
        // set color and stroke-width
        mHighlightPaint.color = set!!.highLightColor
        mHighlightPaint.strokeWidth = set.highlightLineWidth
        mHighlightPaint.pathEffect = set.dashPathEffectHighlight

        // draw vertical highlight lines
        if (set.isVerticalHighlightIndicatorEnabled) {
            // create vertical path
            highlightLinePath.reset()
            // The vertical line starts 13dp below the content top instead of at it, so it stays
            // clear of the date label.
            highlightLinePath.moveTo(x, mViewPortHandler.contentTop() + dp2px(13f))
            highlightLinePath.lineTo(x, mViewPortHandler.contentBottom())
            c?.drawPath(highlightLinePath, mHighlightPaint)
        }

        // draw horizontal highlight lines
        if (set.isHorizontalHighlightIndicatorEnabled) {

            // create horizontal path
            highlightLinePath.reset()
            // The horizontal line runs across the full content width at the point's y.
            highlightLinePath.moveTo(mViewPortHandler.contentLeft(), y)
            highlightLinePath.lineTo(mViewPortHandler.contentRight(), y)
            c?.drawPath(highlightLinePath, mHighlightPaint)
        }
    }


}
