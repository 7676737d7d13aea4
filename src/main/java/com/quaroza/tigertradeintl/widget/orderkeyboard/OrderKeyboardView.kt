/*
 * Paints custom visuals over two special keys after the stock KeyboardView has drawn its keys. The
 * KEYCODE_DONE key gets a flat background, a themed drawable and centered confirm text. The key
 * with code 10000 gets a background plus an icon and label, centered together as one group. The
 * constructors run init, which builds the paints, strings and drawables and applies the blue
 * theme. The color setters and confirmEnable then swap drawables or the text color and request a
 * redraw.
 */
package com.quaroza.tigertradeintl.widget.orderkeyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import base.stock.chart.tools.ResourceUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.sp2px

class OrderKeyboardView : KeyboardView {

    private lateinit var confirmBgPaint: Paint

    private lateinit var confirmTxtPaint: Paint
    //确定文案
    private lateinit var confirmTxt: String

    private lateinit var orderBookIconPaint: Paint
    //委托单文案
    private lateinit var orderBookTxt: String

    private lateinit var orderBookBgPaint: Paint

    private lateinit var orderBookTxtPaint: TextPaint

    /**
     * Pixel gap between the icon and the label; it is counted in the group width that centers
     * both.
     */
    private val orderBookGap = dp2px(9f)

    /**
     * Pixel box the icon is scaled into through setBounds, whatever the drawable's intrinsic size;
     * also used to center the group.
     */
    private val orderBookIconWidth = dp2px(30f)
    private val orderBookIconHeight = dp2px(21f)

    private lateinit var orderBookIconDrawable: Drawable

    /**
     * Enabled and disabled confirm backgrounds are always replaced together by the three color
     * setters; init applies blue so onDraw never reads them unassigned.
     */
    private lateinit var confirmBgDrawable: Drawable
    private lateinit var confirmBgDrawableDisable: Drawable

    /**
     * Repeating the same value does nothing; a change recolors the confirm text and redraws, and
     * onDraw reads this flag to pick the enabled or disabled background.
     */
    var confirmEnable = false
        set(value) {
            if (value != field) {
                field = value
                refreshConfirmTxtPaintColor()
            }
        }


    fun setBlueConfirm() {
        // The !! throws if the drawable cannot be loaded.
        confirmBgDrawable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_blue)!!
        confirmBgDrawableDisable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_blue_disable)!!
        invalidate()
    }

    fun setGreenConfirm() {
        confirmBgDrawable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_green)!!
        confirmBgDrawableDisable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_green_disable)!!
        invalidate()
    }

    fun setRedConfirm() {
        confirmBgDrawable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_red)!!
        confirmBgDrawableDisable = ContextCompat.getDrawable(context, R.drawable.order_key_confirm_bg_red_disable)!!
        invalidate()
    }

    /**
     * Below API 21 this does nothing; otherwise elevation is 10dp when shown and 0 when hidden.
     */
    fun setShowShadow(show: Boolean) {
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = if (show) {
                dp2px(10f).toFloat()
            } else {
                dp2px(0f).toFloat()
            }
            invalidate()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }


    /**
     * Order matters: confirmTxtPaint must exist before refreshConfirmTxtPaintColor runs, and
     * setBlueConfirm must run before any draw because only it assigns the confirm drawables.
     */
    private fun init() {
        orderBookIconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        orderBookTxt = getCompatString(R.string.basic_order_order_book)
        orderBookTxtPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        orderBookTxtPaint.textSize = sp2px(15f).toFloat()
        orderBookTxtPaint.typeface = ResourceUtil.getRegularTypeface()
        orderBookTxtPaint.color = getCompatColor(R.color.base_main_text)

        confirmBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        confirmBgPaint.color = getCompatColor(R.color.advanced_order_keyboard_bg_normal)
        confirmTxtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Confirm text size is converted with dp2px, while the order book label uses sp2px.
        confirmTxtPaint.textSize = dp2px(15f).toFloat()
        confirmTxtPaint.typeface = ResourceUtil.getRegularTypeface()
        confirmTxtPaint.textAlign = Paint.Align.CENTER
        confirmTxt = getCompatString(R.string.basic_order_keyboard_confirm)

        orderBookBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        orderBookBgPaint.color = getCompatColor(R.color.advanced_order_keyboard_bg_normal)

        orderBookIconDrawable = ContextCompat.getDrawable(context, R.drawable.order_keyboard_order_book_ic)!!

        refreshConfirmTxtPaintColor()
        //默认设置为蓝绿色
        setBlueConfirm()
    }

    /**
     * Picks the enabled or disabled text color from confirmEnable and requests a redraw.
     */
    private fun refreshConfirmTxtPaintColor() {
        if (confirmEnable) {
            confirmTxtPaint.color = ContextCompat.getColor(context, R.color.advanced_order_keyboard_confirm_txt_color)
        } else {
            confirmTxtPaint.color = ContextCompat.getColor(context, R.color.advanced_order_keyboard_confirm_txt_color_disable)
        }
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        // The base class draws all keys first; the rectangles below paint over whatever it drew
        // for the two special keys.
        super.onDraw(canvas)
        if (keyboard == null) {
            return
        }
        for (key in keyboard.keys) {
            // Only the first code of each key decides whether it is customised; all other keys
            // keep the base drawing.
            when (key.codes[0]) {
                Keyboard.KEYCODE_DONE -> {
                    //确认按钮
                    canvas.drawRect(key.x.toFloat(), key.y.toFloat(), (key.x + key.width).toFloat(), (key.y + key.height).toFloat(), confirmBgPaint)

                    if (confirmEnable) {
                        confirmBgDrawable.state = key.currentDrawableState
                        confirmBgDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
                        confirmBgDrawable.draw(canvas)
                    } else {
                        confirmBgDrawableDisable.state = key.currentDrawableState
                        confirmBgDrawableDisable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
                        confirmBgDrawableDisable.draw(canvas)
                    }
                    //确定文案在按钮的中间位置
                    val fontMetrics = confirmTxtPaint.fontMetrics
                    // Baseline that vertically centers the text, e.g. y=100, height=60, top=-14,
                    // bottom=4: 130 + 9 - 4 = 135; height/2 uses integer division.
                    val confirmBaseLineY = key.y + key.height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                    canvas.drawText(confirmTxt, (key.x + key.width / 2).toFloat(), confirmBaseLineY, confirmTxtPaint)
                }
                // 委托单按钮的键码
                10000 -> {
                    //委托单按钮,画背景
                    canvas.drawRect(key.x.toFloat(), key.y.toFloat(), (key.x + key.width).toFloat(), (key.y + key.height).toFloat(), orderBookBgPaint)

                    // Centers icon, gap and label as one block, e.g. width 300, icon 90, gap 27,
                    // text 120: (300-90-27-120)/2 = 31.5, so the icon starts 31.5px in; the value
                    // is a float because measureText returns one.
                    val iconLeft = key.x + (key.width - orderBookIconWidth - orderBookGap - orderBookTxtPaint.measureText(orderBookTxt)) / 2
                    // Integer division, so an odd leftover height loses half a pixel.
                    val iconTop = key.y + (key.height - orderBookIconHeight) / 2

                    orderBookIconDrawable.state = key.currentDrawableState
                    // The left and right bounds are truncated to Int, so the icon can sit up to
                    // one pixel left of the exact center.
                    orderBookIconDrawable.setBounds(iconLeft.toInt(), iconTop, (iconLeft + orderBookIconWidth).toInt(), iconTop + orderBookIconHeight)
                    orderBookIconDrawable.draw(canvas)
                    //文案圖標在按鈕的中間位置
                    val fontMetrics = orderBookTxtPaint.fontMetrics
                    val confirmBaseLineY = key.y + key.height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                    val state = key.currentDrawableState
                    // The shared label paint is recolored on every draw, so the else branch
                    // restores the normal color after a press.
                    if (state.contains(android.R.attr.state_pressed)) {
                        orderBookTxtPaint.color = getCompatColor(R.color.base_main_alpha_text)
                    } else {
                        orderBookTxtPaint.color = getCompatColor(R.color.base_main_text)
                    }
                    // The label starts right after the icon plus the gap, on the same centered
                    // baseline as the confirm text.
                    canvas.drawText(orderBookTxt, iconLeft + orderBookIconWidth + orderBookGap, confirmBaseLineY, orderBookTxtPaint)
                }
                else -> {
                    //do nothing
                }
            }
        }
    }
}
