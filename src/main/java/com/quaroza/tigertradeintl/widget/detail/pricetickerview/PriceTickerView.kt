/*
 * Draws a price string one character at a time and, when the text changes, animates the characters
 * from the first changed digit onward. The old glyph fades out while the new one fades in, tinted
 * with a rise or fall color that then blends back to the normal text color. Slot widths, text size
 * and baseline come from a PriceTickerMetrics object. That object is recomputed whenever the text,
 * paint or fixed-width flag changes, and always before any layout check reads it. setText compares
 * the old and new text to pick the start index and direction, a ValueAnimator drives
 * animatedFraction from 0 to 1, and onDraw turns that fraction into a per-frame alpha and color.
 */
package com.quaroza.tigertradeintl.widget.detail.pricetickerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.quaroza.tigertradeintl.R

/**
 * The constructor parameters go straight to View's four-argument constructor, and defStyleAttr and
 * defStyleRes are also used to resolve the styled attributes in init.
 */
class PriceTickerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 文本
     */
    private var text: String = ""
    /**
     * The previous text is kept so onDraw can fade its characters out during the animation, and it
     * is passed to the metrics so old glyph widths can be looked up by index.
     */
    private var oldText: String = ""
    /**
     * 文本大小
     */
    private var textSize: Float = -1.0f

    /**
     * 是否固定数字宽度
     */
    private var fixedNumberWidth:Boolean = true

    /**
     * 文本画笔
     */
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 期望大小
     */
    private var desiredWidth: Int = 0
    /**
     * These are the sizes cached by the last onMeasure; checkForReLayout compares freshly computed
     * values against them to decide whether requestLayout is needed.
     */
    private var desiredHeight: Int = 0

    /**
     * 数字文本边界
     */
    private val textBounds: Rect = Rect()

    /**
     * 上涨下跌动画
     */
    private val colorAnimator: ValueAnimator = ValueAnimator.ofFloat(1f)

    /**
     * 文本布局度量
     */
    private val priceTickerMetrics: PriceTickerMetrics = PriceTickerMetrics()

    /**
     * 数字动画起始索引
     */
    private var animTextStartIndex = Int.MAX_VALUE

    /**
     * 当前动画fraction
     */
    private var animatedFraction = 1f

    /**
     * 动画alpha变化最大fraction
     */
    private val maxAnimatedAlphaFraction = 0.2847f

    /**
     * 开始动画渐变颜色的fraction
     */
    private val beginAnimatedColorGradientFraction = 0.5712f

    /**
     * 是否上涨
     */
    private var isRise = false

    // region 属性
    /**
     * 文字对齐方式
     */
    private var gravity = Gravity.START

    /**
     * 文字颜色
     */
    private var textColor : Int = 0

    /**
     * 动画时间
     */
    private var animDuration : Long = 0

    /**
     * 上涨色
     */
    private var riseColor : Int = 0

    /**
     * 下跌色
     */
    private var fallColor : Int = 0
    // endregion

    //region Constructor
    init {

        //region 读取布局属性
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.PriceTickerView, defStyleAttr, defStyleRes)

        // Gravity is read as a raw int and tested bit by bit in translateCanvasForGravity.
        gravity = styledAttrs.getInt(R.styleable.PriceTickerView_android_gravity, Gravity.START)

        fixedNumberWidth = styledAttrs.getBoolean(R.styleable.PriceTickerView_ptvFixedNumberWidth, true)

        var shadowColor = styledAttrs.getColor(R.styleable.PriceTickerView_android_shadowColor, 0)
        var shadowDx = styledAttrs.getFloat(R.styleable.PriceTickerView_android_shadowDx, 0f)
        var shadowDy = styledAttrs.getFloat(R.styleable.PriceTickerView_android_shadowDy, 0f)
        var shadowRadius = styledAttrs.getFloat(R.styleable.PriceTickerView_android_shadowRadius, 0f)
        // The shadow layer is applied only when a nonzero color is given; offsets and radius alone
        // have no effect.
        if (shadowColor != 0) {
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

        var initText = styledAttrs.getString(R.styleable.PriceTickerView_android_text) ?: ""
        // This runs before the color and size are read, with anim false, so it only stores the
        // text and computes metrics with the paint's default size; setTextSize below recomputes
        // them.
        setText(initText, false, true)

        textColor = styledAttrs.getColor(R.styleable.PriceTickerView_android_textColor, Color.BLACK)
        if (textColor != 0) {
            textPaint.color = textColor
        }

        // The fallback is 12sp converted to pixels with the current display metrics.
        textSize = styledAttrs.getDimension(R.styleable.PriceTickerView_android_textSize, TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics))
        // fromInit forces the metrics to be rebuilt with the resolved size and skips requestLayout
        // and invalidate while the view is still being constructed.
        setTextSize(textSize, fromInit = true)

        // The value is read as an int and widened to Long for ValueAnimator.duration.
        animDuration = styledAttrs.getInt(R.styleable.PriceTickerView_ptvAnimDuration, 0).toLong()

        riseColor = styledAttrs.getColor(R.styleable.PriceTickerView_ptvRiseColor,Color.GREEN)

        fallColor = styledAttrs.getColor(R.styleable.PriceTickerView_ptvFallColor,Color.RED)

        styledAttrs.recycle()
        //endregion

        colorAnimator.addUpdateListener { animation ->
            animatedFraction = animation.animatedFraction
            // Each frame stores the eased fraction and redraws; onDraw is the only reader.
            invalidate()
        }
        colorAnimator.addListener(object : AnimatorListenerAdapter() {
            // Cancel also lands here, because ValueAnimator calls onAnimationEnd after a cancel,
            // so animatedFraction returns to 1 and onDraw goes back to plain drawing.
            override fun onAnimationEnd(animation: Animator) {
                animatedFraction = 1f
                invalidate()
            }
        })
    }

    //endregion

    //region Property

    /**
     * 设置新文本
     * @param text
     * @param anim
     */
    fun setText(text: String, anim: Boolean = true) {
        // The public entry never takes the init path, so the relayout check and the redraw or
        // animation always follow.
        setText(text, anim, false)
    }

    private fun setText(newText: String, anim: Boolean, fromInit: Boolean) {
        // Identical text returns before oldText is overwritten, so a repeated value neither
        // restarts nor cancels a running animation.
        if (text == newText) {
            return
        }
        oldText = text
        val tempOldText = oldText
        text = newText
        // Metrics must be refreshed before checkForReLayout, because computeDesiredWidth and
        // computeDesiredHeight read them.
        priceTickerMetrics.calculateAndSave(text, oldText, textPaint, fixedNumberWidth)
        if (!fromInit) {
            checkForReLayout()
            if (anim) {
                checkForStartColorAnimator(tempOldText, text)
            } else {
                // Without animation, any running tint is cancelled so the new text is not drawn
                // with a stale fraction.
                checkForStopColorAnimator()
                invalidate()
            }
        } else {
            if (anim) {
                checkForStartColorAnimator(tempOldText, text)
            }
        }
    }

    /**
     * 获取文本
     */
    fun getText() = text

    /**
     * 校验开始颜色动画
     * @param oldText
     * @param newText
     */
    private fun checkForStartColorAnimator(oldText: String, newText: String) {
        findAnimTextStartIndex(oldText, newText)
        // An index at or past the new length leaves nothing to animate in the new text, so no
        // animation starts. Calling start() on a running animator restarts it from fraction 0.
        if (animTextStartIndex < newText.length) {
            colorAnimator.duration = animDuration
            colorAnimator.start()
        } else {
            // Cancelling already invalidates through onAnimationEnd, so the direct invalidate is
            // only needed when nothing was running.
            if (colorAnimator.isRunning) {
                colorAnimator.cancel()
            } else {
                invalidate()
            }
        }
    }

    /**
     * 校验停止颜色动画
     */
    fun checkForStopColorAnimator() {
        if (colorAnimator.isRunning) {
            colorAnimator.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        // Stopping the animator here keeps its update listener from invalidating a detached view.
        checkForStopColorAnimator()
        super.onDetachedFromWindow()
    }

    /**
     * 找到数字动画开始索引
     * 并判断是否是上涨
     * @param oldText
     * @param newText
     */
    private fun findAnimTextStartIndex(oldText: String, newText: String) {
        // This is the index of the last integer digit: the position before the last dot, or the
        // last character when there is no dot, and a dot at index 0 counts as none. For "12.34" it
        // is 1; for "123" it is 2.
        val oldDotIndex = oldText.lastIndexOf(".").let {
            if (it > 0 && it < oldText.length) {
                it
            } else {
                oldText.length
            }
        } - 1

        val newDotIndex = newText.lastIndexOf(".").let {
            if (it > 0 && it < newText.length) {
                it
            } else {
                newText.length
            }
        } - 1

        // Int.MAX_VALUE means no changed digit was found, and onDraw's index check then animates
        // nothing.
        animTextStartIndex = Int.MAX_VALUE

        // A different integer-digit count animates the whole text and decides direction by that
        // count alone. Example: "9.99" to "10.01" compares 0 with 1, so isRise is true and the
        // start index is 0.
        if (oldDotIndex != newDotIndex) {
            animTextStartIndex = 0
            isRise = newDotIndex >= oldDotIndex
            return
        }

        // 遍历小数点左侧找不同之处
        if (newDotIndex >= 0) {
            // Indexes 0..newDotIndex exist in both strings because both dot indices are equal
            // here. Only digit-to-digit changes count, so a differing non-digit such as a sign is
            // passed over. Example: "12.34" to "15.00" stops at index 1 with isRise true.
            newDotIndex.let {
                var i = 0
                while (true) {
                    val oldChar = oldText[i]
                    val newChar = newText[i]
                    if (newChar != oldChar && newChar in '0'..'9' && oldChar in '0'..'9') {
                        isRise = newChar.compareTo(oldChar) >= 0
                        animTextStartIndex = i
                        break
                    }
                    if (i == it) {
                        break
                    }
                    i++
                }
            }
        }

        // 遍历小数点右侧找不同之处
        if (animTextStartIndex == Int.MAX_VALUE) {
            // The scan starts at the first decimal digit after the dot; with no dot, the index is
            // already past both ends and the loop breaks at once. Example: "12.34" to "12.35"
            // matches at index 3, then finds '5' over '4' at index 4, so isRise is true and the
            // start index is 4.
            var i = oldDotIndex + 2
            val max = Math.max(oldText.length - 1, newText.length - 1)
            while (true) {
                if (i >= newText.length && i >= oldText.length) {
                    // 已超出新旧文本长度走这里
                    break
                }
                // Extra trailing characters in the new text count as a rise: "1.2" to "1.25" stops
                // at index 3.
                if (i > oldText.length - 1) {
                    // 新的比老的数字多走这里
                    isRise = true
                    animTextStartIndex = i
                    break
                }
                // Fewer trailing characters count as a fall; the index then equals the new length,
                // so checkForStartColorAnimator does not start the animator.
                if (i > newText.length - 1) {
                    // 新的比老的数字少走这里
                    isRise = false
                    animTextStartIndex = i
                    break
                }
                val oldChar = oldText[i]
                val newChar = newText[i]
                if (newChar != oldChar && newChar in '0'..'9' && oldChar in '0'..'9') {
                    isRise = newChar.compareTo(oldChar) >= 0
                    animTextStartIndex = i
                    break
                }
                if (i == max) {
                    break
                } else {
                    i++
                }
            }
        }
    }

    /**
     * 设置文本样式
     */
    fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
        // A new typeface changes glyph widths, so the metrics are rebuilt before the relayout
        // check.
        priceTickerMetrics.calculateAndSave(text, oldText, textPaint, fixedNumberWidth)
        checkForReLayout()
        invalidate()
    }

    /**
     * 设置是否固定数字宽度
     * @param fixedNumberWidth
     */
    fun setFixedNumberWidth(fixedNumberWidth: Boolean) {
        this.fixedNumberWidth = fixedNumberWidth
        // The metrics are rebuilt with the new flag, which sets the slot widths that onDraw
        // advances by.
        priceTickerMetrics.calculateAndSave(text, oldText, textPaint, fixedNumberWidth)
        checkForReLayout()
        invalidate()
    }

    /**
     * 获取是否固定数字宽度
     * @return
     */
    fun getFixedNumberWidth() = fixedNumberWidth

    /**
     * 设置文本大小
     * @param textSize
     */
    fun setTextSize(textSize: Float) {
        setTextSize(textSize, false)
    }

    private fun setTextSize(textSize: Float, fromInit: Boolean) {
        // Equal sizes are skipped unless called from init, where the metrics must be rebuilt with
        // the resolved size.
        if (this.textSize != textSize || fromInit) {
            this.textSize = textSize
            textPaint.textSize = textSize
            priceTickerMetrics.calculateAndSave(text, oldText, textPaint, fixedNumberWidth)
            if (!fromInit) {
                checkForReLayout()
                invalidate()
            }
        }
    }

    /**
     * 获取文本大小
     * @return
     */
    fun getTextSize() = textSize

    /**
     * 设置动画时长
     */
    fun setAnimDuration(animDuration: Long) {
        // The new duration is applied only when checkForStartColorAnimator next starts the
        // animator; a running animation keeps its duration.
        this.animDuration = animDuration
    }

    /**
     * 获取动画时长
     */
    fun getAnimDuration() = animDuration

    /**
     * 设置上涨颜色
     */
    fun setRiseColor(riseColor: Int) {
        this.riseColor = riseColor
        // The redraw only shows a difference during an animation, since getAnimNewPriceColor is
        // the only reader of this color.
        invalidate()
    }

    /**
     * 获取上涨颜色
     */
    fun getRiseColor() = riseColor

    /**
     * 设置跌颜色
     */
    fun setFallColor(fallColor: Int) {
        this.fallColor = fallColor
        invalidate()
    }

    /**
     * 获取下跌颜色
     */
    fun getFallColor() = fallColor

    /**
     * 检查是否需要重新布局
     */
    private fun checkForReLayout() {
        // When the sizes are unchanged, no layout pass runs and callers rely on invalidate to
        // redraw within the current bounds.
        if (desiredWidth != computeDesiredWidth() || desiredHeight != computeDesiredHeight()) {
            requestLayout()
        }
    }
    //endregion

    //region System methods
    //region onMeasure-related

    /**
     * 测量大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        desiredWidth = computeDesiredWidth()
        desiredHeight = computeDesiredHeight()
        // resolveSize caps the desired size under an AT_MOST spec and replaces it under an EXACTLY
        // spec.
        setMeasuredDimension(View.resolveSize(desiredWidth, widthMeasureSpec), View.resolveSize(desiredHeight, heightMeasureSpec))
    }

    /**
     * 计算期望宽度
     * @return 期望宽度
     */
    private fun computeDesiredWidth(): Int {
        // The fractional text width is rounded up so the last glyph is not clipped.
        return Math.ceil(priceTickerMetrics.textWidth.toDouble()).toInt() + paddingLeft + paddingRight
    }

    /**
     * 计算期望高度
     * @return 期望高度
     */
    private fun computeDesiredHeight(): Int {
        // Unlike the width, the height is truncated toward zero.
        return priceTickerMetrics.textHeight.toInt()  + paddingTop + paddingBottom
    }

    //endregion

    //region onSizeChanged-related

    /**
     * 大小改变，保存绘制数字的绘制区域大小
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // textBounds is the content rectangle inside the padding; onDraw clips to it and starts
        // drawing at its origin.
        textBounds.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
    }
    //endregion

    //region onDraw-related
    /**
     * 绘制文本
     * @param canvas
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The clip and all translations are undone by the matching restore at the end.
        canvas?.save()

        //剪辑绘制区域
        canvas?.clipRect(textBounds)

        //移动画布到绘制区域起点
        canvas?.translate(textBounds.left.toFloat(), textBounds.top.toFloat())

        //根据对齐方式平移画布
        translateCanvasForGravity(canvas, textBounds.width(), textBounds.height())

        //移动画布到baseLine
        canvas?.translate(0f, priceTickerMetrics.textBaseLine)

        //默认状态绘制
        var advance = 0f
        // Each frame starts from the plain color. The animated branch then changes the paint, and
        // because every later index also passes the start-index test, all following characters
        // keep the animated color.
        textPaint.color = textColor
        textPaint.alpha = Color.alpha(textColor)
        // The loop runs over the new text only, so old characters beyond its length are never
        // drawn.
        for (index in 0..text.length - 1) {
            val charWidth      = priceTickerMetrics.getCharWidth(index)
            val charRealWidth  = priceTickerMetrics.getCharRealWidth(index)
            var drawAdvance    = advance

            // When a slot is wider than its glyph, the glyph is centered in it: a slot of 10 with
            // a glyph of 6 shifts it by 2.
            if (charWidth > charRealWidth) {
                drawAdvance += (charWidth - charRealWidth) / 2
            }

            // A fraction below 1 means an animation is in progress; indexes before
            // animTextStartIndex are drawn plainly.
            if (animatedFraction < 1f && index >= animTextStartIndex) {
                if (index < oldText.length) {
                    textPaint.color = textColor
                    textPaint.alpha = getAnimOldPriceAlpha()
                    // The old glyph is centered in the new text's slot using its own width, so the
                    // old and new characters crossfade in the same cell.
                    val oldCharRealWidth = priceTickerMetrics.getOldCharRealWidth(index)
                    var oldTextDrawAdvance = advance
                    if (charWidth > oldCharRealWidth) {
                        oldTextDrawAdvance += (charWidth - oldCharRealWidth) / 2
                    }
                    canvas?.drawText(oldText[index].toString(), oldTextDrawAdvance, 0f, textPaint)
                }
                textPaint.color = getAnimNewPriceColor()
                textPaint.alpha = getAnimNewPriceAlpha()
            }
            canvas?.drawText(text[index].toString(), drawAdvance, 0f, textPaint)
            // Advancing by the slot width rather than the glyph width keeps every position
            // independent of which glyph was drawn.
            advance += charWidth
        }

        canvas?.restore()
    }

    /**
     * 根据对齐方式平移画布
     * @param canvas
     * @param areaWidth
     * @param areaHeight
     */
    private fun translateCanvasForGravity(canvas: Canvas?, areaWidth: Int, areaHeight: Int) {
        var translateX = 0f
        var translateY = 0f
        // Order matters: the LEFT, RIGHT, START, END, TOP and BOTTOM masks each contain their
        // axis's center bit, so the center tests match them too and the later edge tests override.
        // Example: an area width of 100 with text of width 60 shifts by 20 when centered and by 40
        // for END.
        if (gravity and Gravity.CENTER_VERTICAL == Gravity.CENTER_VERTICAL) {
            translateY = (areaHeight - priceTickerMetrics.textHeight) / 2f
        }
        if (gravity and Gravity.CENTER_HORIZONTAL == Gravity.CENTER_HORIZONTAL) {
            translateX = (areaWidth - priceTickerMetrics.textWidth) / 2f
        }
        if (gravity and Gravity.TOP == Gravity.TOP) {
            translateY = 0f
        }
        if (gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
            translateY = areaHeight - priceTickerMetrics.textHeight
        }
        if (gravity and Gravity.START == Gravity.START || gravity and Gravity.LEFT == Gravity.LEFT) {
            translateX = 0f
        }
        if (gravity and Gravity.END == Gravity.END || gravity and Gravity.RIGHT == Gravity.RIGHT) {
            translateX = areaWidth - priceTickerMetrics.textWidth
        }
        canvas?.translate(translateX, translateY)
    }

    /**
     * 获取动画文本的旧值Alpha
     * @return
     */
    private fun getAnimOldPriceAlpha() : Int {
        // The old glyph fades linearly from 255 at fraction 0 to 0 at maxAnimatedAlphaFraction; at
        // half that fraction, 0.14235, the alpha is 127.
        if (animatedFraction > maxAnimatedAlphaFraction) {
            return 0
        }
        return ((1 - animatedFraction / maxAnimatedAlphaFraction) * 255).toInt()
    }

    /**
     * 获取动画文本的新值Alpha
     * @return
     */
    private fun getAnimNewPriceAlpha() : Int {
        // This mirrors the old alpha: 0 at the start and 255 from maxAnimatedAlphaFraction on, so
        // both fades finish at the same moment.
        if (animatedFraction <= maxAnimatedAlphaFraction) {
            return (animatedFraction / maxAnimatedAlphaFraction * 255).toInt()
        }
        return 255
    }

    /**
     * 获取动画文本的新值颜色
     * @return
     */
    private fun getAnimNewPriceColor() : Int {
        var newTextColor = if (isRise) riseColor else fallColor
        val oldTextColor = textColor
        // The color stays the pure rise or fall color until beginAnimatedColorGradientFraction,
        // after which each ARGB channel is interpolated toward textColor, reaching it at fraction
        // 1. At fraction 0.7856, f is 0.5, so each channel sits halfway between the two colors.
        if (animatedFraction >= beginAnimatedColorGradientFraction && animatedFraction <= 1f) {
            val newTextColorR = Color.red(newTextColor)
            val newTextColorB = Color.blue(newTextColor)
            val newTextColorG = Color.green(newTextColor)
            val newTextColorA = Color.alpha(newTextColor)

            val oldTextColorR = Color.red(oldTextColor)
            val oldTextColorB = Color.blue(oldTextColor)
            val oldTextColorG = Color.green(oldTextColor)
            val oldTextColorA = Color.alpha(oldTextColor)
            val f = (animatedFraction - beginAnimatedColorGradientFraction) / (1 - beginAnimatedColorGradientFraction)
            newTextColor = Color.argb((newTextColorA + (oldTextColorA - newTextColorA) * f).toInt(),
                    (newTextColorR + (oldTextColorR - newTextColorR) * f).toInt(),
                    (newTextColorG + (oldTextColorG - newTextColorG) * f).toInt(),
                    (newTextColorB + (oldTextColorB - newTextColorB) * f).toInt())
        }
        return newTextColor
    }
    //endregion

    //endregion
}
