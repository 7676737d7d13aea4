/*
 * Draws a blurred copy of whatever a target view renders behind this view's bounds, optionally
 * clipped to rounded corners. setDrawVar allocates an offscreen bitmap the size of this view and
 * records the target's offset relative to this view in window coordinates. Setting a target, a
 * size change or a missing bitmap rebuilds that state. Each onDraw fills the bitmap with the
 * background color, draws the target into it and blurs it in place with RenderScript, then draws
 * the result. The RenderScript objects exist only between attach and detach, and auto-invalidate
 * redraws every frame until stopped or detached.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import com.quaroza.tigertradeintl.R

/**
 * 对父容器添加滤镜效果的view
 * 在父容器onAttachedToWindow之后，调用setBlurTarget即可
 */
class BlurView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttrs: Int = 0,
        defStyleRes: Int = 0
) : View(
        context,
        attrs,
        defStyleAttrs,
        defStyleRes
) {

    /**
     * Used to draw the rounded-rect mask in onDraw; its xfermode is switched to SRC_IN only while
     * the blurred bitmap is drawn.
     */
    private var roundRectBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var roundRectXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private var blurCornerRadius = 0
    private var blurBgColor = Color.TRANSPARENT

    private var blurTarget: View? = null
    /**
     * Offscreen ARGB_8888 bitmap sized to this view; it is null until the target is attached and
     * this view has a positive size.
     */
    private var preBmp: Bitmap? = null
    private var preCanvas: Canvas? = null
    /**
     * Target position minus this view's position in window coordinates; used as the canvas
     * translation so the target's content under this view lands at the bitmap origin.
     */
    private var preCanvasTranslateX = 0
    private var preCanvasTranslateY = 0
    /**
     * Read by the frame callback to decide whether to post itself again.
     */
    private var isAutoInvalidate = false

    private var rs: RenderScript? = null
    private var blurScript: ScriptIntrinsicBlur? = null

    init {
        val mainTypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BlurView, defStyleAttrs, defStyleRes)
        blurCornerRadius =
            mainTypedArray.getDimensionPixelSize(R.styleable.BlurView_blur_cornerRadius, 0)
        blurBgColor = mainTypedArray.getColor(R.styleable.BlurView_blur_bgColor, Color.TRANSPARENT)
        mainTypedArray.recycle()
    }

    /**
     * Rebuilds the bitmap and offset for the new target; a null target makes onDraw return early.
     */
    fun setBlurTarget(blurTarget: View?) {
        this.blurTarget = blurTarget
        resetDrawVarAndInvalidate()
        invalidate()
    }

    fun setBlurCornerRadius(blurCornerRadius: Int) {
        this.blurCornerRadius = blurCornerRadius
        invalidate()
    }

    fun setBlurBgColor(blurBgColor: Int) {
        this.blurBgColor = blurBgColor
        invalidate()
    }

    /**
     * The flag guard stops a second callback chain from starting; each frame invalidates and
     * reposts while the flag stays true.
     */
    fun startAutoInvalidate() {
        if (isAutoInvalidate) return
        isAutoInvalidate = true
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                invalidate()
                if (isAutoInvalidate) {
                    Choreographer.getInstance().postFrameCallback(this)
                }
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetDrawVarAndInvalidate()
    }


    /**
     * Takes effect at the next frame: the pending callback still invalidates once and then does
     * not repost.
     */
    fun stopAutoInvalidate() {
        isAutoInvalidate = false
    }

    private fun resetDrawVarAndInvalidate() {
        clearDrawVar()
        setDrawVar()
        invalidate()
    }

    /**
     * Leaves the fields cleared when there is no attached target or no size yet, so onDraw can
     * retry later.
     */
    private fun setDrawVar() {
        if (blurTarget == null) return
        if (blurTarget!!.isAttachedToWindow == false) return
        if (width <= 0 || height <= 0) return

        preBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        preCanvas = Canvas(preBmp!!)

        val rootLoc = IntArray(2)
        getLocationInWindow(rootLoc)

        val blurTargetLoc = IntArray(2)
        blurTarget!!.getLocationInWindow(blurTargetLoc)
        preCanvasTranslateX = blurTargetLoc[0] - rootLoc[0]
        preCanvasTranslateY = blurTargetLoc[1] - rootLoc[1]
    }

    private fun clearDrawVar() {
        preBmp = null
        preCanvas = null
        preCanvasTranslateX = 0
        preCanvasTranslateY = 0
    }

    /**
     * The guards match setDrawVar's, so once they pass, the rebuild below always leaves a bitmap
     * and canvas for the steps that follow.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (blurTarget == null) return
        if (blurTarget!!.isAttachedToWindow == false) return
        if (width <= 0 || height <= 0) return

        if (preBmp == null) resetDrawVarAndInvalidate()

        preBmp?.eraseColor(blurBgColor)
        preCanvas?.save()
        // Example: target at x=0 and this view at x=100 gives a translation of -100, so the
        // target's x=100 is drawn at bitmap x=0.
        preCanvas?.translate(preCanvasTranslateX.toFloat(), preCanvasTranslateY.toFloat())
        // In translated coordinates this is the target region lying under this view, e.g. x from
        // 100 to 100+width in the example above.
        preCanvas?.clipRect(
            -preCanvasTranslateX.toFloat(),
            -preCanvasTranslateY.toFloat(),
            width.toFloat() - preCanvasTranslateX.toFloat(),
            height.toFloat() - preCanvasTranslateY.toFloat()
        )
        blurTarget!!.draw(preCanvas!!)
        preCanvas?.restore()

        // 下面是模糊部分
        val scaledSrcBmp = Allocation.createFromBitmap(rs, preBmp)
        // Both allocations are made from the same bitmap; the blur reads the source, writes the
        // destination, and copyTo puts the result back into preBmp.
        val scaledDstBmp = Allocation.createFromBitmap(rs, preBmp)
        blurScript?.setRadius(20f)
        blurScript?.setInput(scaledSrcBmp)
        blurScript?.forEach(scaledDstBmp)
        scaledDstBmp.copyTo(preBmp)
        scaledSrcBmp.destroy()
        scaledDstBmp.destroy()

        //绘制圆角
        if (blurCornerRadius > 0) {
            // An offscreen layer is needed so that SRC_IN composites only against the round rect
            // drawn below, not against the parent's pixels.
            val layerId = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), roundRectBgPaint)
            canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), blurCornerRadius.toFloat(), blurCornerRadius.toFloat(), roundRectBgPaint)
            roundRectBgPaint.xfermode = roundRectXfermode
            // With SRC_IN the bitmap is kept only where the round rect was drawn, giving the
            // rounded corners.
            canvas?.drawBitmap(preBmp!!, 0f, 0f, roundRectBgPaint)
            // Cleared so the next frame's round rect is drawn normally.
            roundRectBgPaint.xfermode = null
            layerId?.let { canvas?.restoreToCount(it) }
        } else{
            canvas?.drawBitmap(preBmp!!, 0f, 0f,null)
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Created on attach so the blur script is available for draws while attached.
        rs = RenderScript.create(context)
        blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoInvalidate()
        clearDrawVar()
        rs?.destroy()
    }
}
