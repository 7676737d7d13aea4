/*
 * Draws a pulsing marker at the close price of the last candle entry: a small solid dot with a
 * ring that grows and fades around it. beginWave starts an endlessly repeating animator whose
 * update listener feeds progress into setProgress, which stores it and invalidates; onDraw then
 * reads that progress. The data provider decides whether anything shows at all and maps the
 * entry's data coordinates to pixels. Once blinkAnim is null nothing is drawn, so endAnimation
 * followed by invalidate clears the marker.
 */
package base.stock.chart.simple

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import base.stock.chart.data.CandleEntry
import base.stock.chart.tools.DensityUtil
import base.stock.chart.tools.ResourceUtil

import com.github.mikephil.charting.mod.R

import timber.log.Timber

/**
 * The "progress" property is named to ObjectAnimator, which cannot reach the private setProgress
 * by reflection, so an update listener calls setProgress; the lint check cannot see the binding.
 */
@SuppressLint("ObjectAnimatorBinding")
class SimpleEffectView : View {
    private var drawable = false
    /**
     * Checked on every draw and on every animation repeat, so turning isDrawEffectView off stops
     * the wave within one cycle.
     */
    var dataProvider: SimpleEffectDataProvider? = null

    private var blinkAnim: ObjectAnimator? = null
    /**
     * Animated from 0 to 1000 and read by onDraw as the ring's phase.
     */
    private var progress = 0F

    private var dotPaint = Paint()

    private val dotMinRadius = DensityUtil.dp2px(1F)
    private val dotMaxRadius = DensityUtil.dp2px(6F)

    private var riseColor = ResourceUtil.getColor(R.color.chart_color_markets_green)
    private var downColor = ResourceUtil.getColor(R.color.chart_color_markets_red)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dotPaint.isAntiAlias = true
        dotPaint.color = riseColor
    }

    /**
     * Recolours a wave that is already running, which beginWave will not do, because it returns
     * early while an animation runs.
     */
    fun updateWaveColor(isRise: Boolean) {
        dotPaint.color =
            if (isRise) riseColor else downColor
    }

    fun beginWave(isRise: Boolean) {
        // With no provider, or with drawing disabled, the wave stops and the view redraws empty.
        if (dataProvider == null || !dataProvider!!.isDrawEffectView) {
            endAnimation()
            invalidate()
            return
        }

        // A wave that is already running is left alone
        if (blinkAnim != null && blinkAnim!!.isRunning) {
            return
        }

        dotPaint.color =
            if (isRise) riseColor else downColor

        blinkAnim =
            ObjectAnimator.ofFloat(this, "progress", 0F, 1000F)
                .apply {
                    // One pulse per second, slowing toward its end, repeating until ended.
                    duration = 1000
                    interpolator = DecelerateInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { setProgress(it.animatedValue as Float) }
                }

        blinkAnim!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
                Timber.w("SimpleEffectView onAnimationRepeat")

                // Each cycle checks the provider again, so the pulse stops itself once drawing is
                // switched off.
                if (dataProvider == null || !dataProvider!!.isDrawEffectView) {
                    endAnimation()
                    invalidate()
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        blinkAnim!!.start()
    }

    fun endAnimation() {
        // blinkAnim is cleared only while it runs; an animator that is not running stays set.
        if (blinkAnim != null && blinkAnim!!.isRunning) {
            blinkAnim?.end()
            blinkAnim = null
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataProvider == null || !dataProvider!!.isDrawEffectView || dataProvider!!.isOutSideScreen) {
            return
        }
        drawLastPrice(canvas, progress)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        endAnimation()
    }

    private fun drawLastPrice(canvas: Canvas, progress: Float) {
        // Without an animator nothing is drawn, not even the solid dot.
        if (dataProvider == null || blinkAnim == null) {
            return
        }
        val dataProvider = this.dataProvider
        val entries = dataProvider!!.entries
        if (entries.isEmpty()) {
            return
        }
        val last = entries.last()

        // Half a unit past the entry's x index on the x axis, at its close price on the y axis;
        // transformPointArray overwrites both values with pixel positions.
        val floatArrayOf = floatArrayOf(last.xIndex + 0.5F, last.close)
        dataProvider.transformPointArray(floatArrayOf)

        // Full opacity is restored here because the ring drawn on the previous frame lowered the
        // alpha.
        dotPaint.alpha = 255
        canvas.drawCircle(floatArrayOf[0], floatArrayOf[1], dotMinRadius.toFloat(), dotPaint)

        if (!blinkAnim!!.isRunning) {
            return
        }

        val maxProcess = 1000
        val c = progress / maxProcess
        val radius = dotMaxRadius.toFloat()
        val radius1 = dotMinRadius.toFloat()
        // At progress 500, c is 0.5, so the alpha is 127 and the radius lies halfway between
        // dotMinRadius and dotMaxRadius; at 1000 the ring reaches the full radius and is
        // transparent.
        dotPaint.alpha = ((1 - c) * 255).toInt()
        canvas.drawCircle(
            floatArrayOf[0],
            floatArrayOf[1],
            (1 - (1 - c)) * (radius - radius1) + radius1, dotPaint
        )
    }

    @Suppress("UNUSED")
    private fun setProgress(process: Float) {
        this.progress = process
        invalidate()
    }

    interface SimpleEffectDataProvider {
        val entries: List<CandleEntry>
        val maxPointCount: Int
        val isDrawEffectView: Boolean
        val isOutSideScreen: Boolean
            get() = false

        fun transformPointArray(floatArray: FloatArray)
    }
}
