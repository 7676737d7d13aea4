/*
 * Draws one order-book row: a colored bar sized by a percent value, with a size text and a price
 * text on opposite sides. Property setters update paints or the selector background and call
 * invalidate, so onDraw always reads the current state. onDraw also records where the price text
 * sits in priceClickBounds, and onTouchEvent uses that region to accept a press only there.
 * setPercent either sets the bar fill at once or animates it, tagging the view so a reused list
 * row stops an old animation.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import base.stock.chart.tools.ResourceUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable

class AskBidPercentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var foregroundPaint: Paint
    private lateinit var sizePaint: Paint
    private lateinit var pricePaint: Paint


    var drawPercentAtRight: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var drawPriceAtRight: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The setter writes to the lateinit paints, so it must not run before init() creates them.
     * init() sets it to true, so bid colors are the default. Setting foregroundColor later
     * overrides the bar color until isBid is assigned again.
     */
    var isBid: Boolean = false
        set(value) {
            field = value
            if (value) {
                foregroundPaint.color = getCompatColor(R.color.order_book_bid_bg_dark)
                pricePaint.color = getCompatColor(R.color.order_book_green)
                backGroundSelectorDrawable =
                    getDrawable(R.drawable.order_book_percent_view_bid_bg_selector)
            } else {
                foregroundPaint.color = getCompatColor(R.color.order_book_ask_bg_dark)
                pricePaint.color = getCompatColor(R.color.order_book_red)
                backGroundSelectorDrawable =
                    getDrawable(R.drawable.order_book_percent_view_ask_bg_selector)
            }
            invalidate()
        }

    /**
     * A property initializer writes the backing field without calling the setter. It runs before
     * init(), when foregroundPaint does not exist yet.
     */
    var foregroundColor: Int = getCompatColor(R.color.order_book_green)
        set(value) {
            field = value
            foregroundPaint.color = foregroundColor
            invalidate()
        }

    var drawBackground: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    private var backGroundSelectorDrawable: Drawable? = null


    private val priceTxtMargin = dp2px(10f).toFloat()
    private val sizeTxtMargin = dp2px(14f).toFloat()

    /**
     * Written only in onDraw and read in onTouchEvent. It stays empty until a non-empty price has
     * been drawn, so presses before that are rejected.
     */
    private val priceClickBounds = Rect()

    var price: String? = null
        set(value) {
            field = value
            invalidate()
        }
    var size: String? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * A fraction of the width. For example, width 300 with percent 0.4 fills 0..120 from the left,
     * or 180..300 when drawn from the right.
     */
    private var percent = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        init()
    }

    private fun init() {
        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        sizePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = getCompatColor(R.color.base_main_text)
            textSize = dp2px(12f).toFloat()
            typeface = ResourceUtil.getRegularTypeface()
        }

        pricePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = dp2px(12f).toFloat()
            typeface = ResourceUtil.getRegularTypeface()
        }

        // Assigning isBid here runs its setter, which needs the paints created just above.
        isBid = true
        drawBackground = true
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // 每次突发状态、选择器状态等发生变化时，需要根据最新的状态情况，重新绘制一次界面
        invalidate()
    }

    /**
     * Only ACTION_DOWN is filtered. Returning false there makes the view miss the rest of the
     * gesture, so no click fires outside the price region. An accepted press goes to super, which
     * handles the pressed state and performClick.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                return if (hasOnClickListeners()
                    && priceClickBounds.width() > 0
                    && priceClickBounds.height() > 0
                    && priceClickBounds.contains(event.x.toInt(), event.y.toInt())
                ) {
                    super.onTouchEvent(event)
                } else {
                    false
                }
            }
            else -> return super.onTouchEvent(event)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (drawBackground) {
            // 绘制 背景
            backGroundSelectorDrawable?.setState(drawableState)
            backGroundSelectorDrawable?.setBounds(0, 0, width, height)
            backGroundSelectorDrawable?.draw(canvas)
        }

        // 绘制 percent
        if (drawPercentAtRight) {
            // 右侧开始绘制
            canvas.drawRect(
                (width - width * percent),
                0f,
                width.toFloat(),
                height.toFloat(),
                foregroundPaint
            )
        } else {
            // 左侧开始绘制
            canvas.drawRect(
                0f,
                0f,
                width.toFloat() * percent,
                height.toFloat(),
                foregroundPaint
            )
        }

        // 绘制size
        size?.let { size ->
            if (size.isNotEmpty()) {
                val fontMetrics = sizePaint.fontMetrics
                // Centers the text box on the baseline. For example, height 40, top -11 and bottom
                // 3 give 20 + 7 - 3 = 24. height / 2 is integer division, so an odd height rounds
                // down.
                val offsetY =
                    height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                // Size always goes on the side opposite the price.
                if (drawPriceAtRight) {
                    // 右侧为价格，左侧为数量
                    canvas.drawText(size, sizeTxtMargin, offsetY, sizePaint)
                } else {
                    // 左侧为价格，右侧为数量
                    canvas.drawText(
                        size,
                        width - sizeTxtMargin - sizePaint.measureText(size),
                        offsetY,
                        sizePaint
                    )
                }
            }
        }

        // 绘制price
        val price = price
        // The local copy lets the smart cast hold even though the property is mutable.
        if (price != null && price.isNotEmpty()) {
            val fontMetrics = pricePaint.fontMetrics
            val offsetY =
                height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
            if (drawPriceAtRight) {
                // 右侧为价格，左侧为数量
                val txtPriceX = width - priceTxtMargin - pricePaint.measureText(price)
                canvas.drawText(price, txtPriceX, offsetY, pricePaint)
                // price 右侧偏移的地方也设置为可点击区域
                priceClickBounds.set((txtPriceX - priceTxtMargin).toInt(), 0, width, height)
            } else {
                // 左侧为价格，右侧为数量
                canvas.drawText(price, priceTxtMargin, offsetY, pricePaint)
                // With the price on the left, the click region runs from the left edge to the end
                // of the text. It has no extra margin past the text.
                priceClickBounds.set(
                    0,
                    0,
                    (priceTxtMargin + pricePaint.measureText(price)).toInt(),
                    height
                )
            }
        } else {
            // A zero rect fails the width check in onTouchEvent, so every press is rejected.
            priceClickBounds.set(0, 0, 0, 0)
        }
    }


    /**
     * @param listItemData 列表类型的item需要设置数据关联，不允许一个canceled的动画引用复用的recyclerView中。
     */
    fun setPercent(
        fromPercent: Float,
        toPercent: Float,
        performAnim: Boolean,
        listItemData: Any? = null
    ) {
        // The tag is stored even without animation. Any animator still running for earlier data
        // then sees a mismatch on its next frame and cancels itself.
        setTag(R.id.tag_ask_bid_percent_view, listItemData)
        // If from equals to, or animation is off, the fill jumps directly to toPercent.
        if (performAnim && fromPercent != toPercent) {
            ValueAnimator.ofFloat(fromPercent, toPercent).apply {
                this.duration = 250L
                addUpdateListener {
                    // With a null listItemData the animator never cancels itself. The comparison
                    // uses equals, so an equal but distinct item object also counts as a match.
                    if (listItemData == null || listItemData == getTag(R.id.tag_ask_bid_percent_view)) {
                        percent = it.animatedValue as Float
                    } else {
                        cancel()
                    }
                }
                start()
            }
        } else {
            percent = toPercent
        }
    }
}
