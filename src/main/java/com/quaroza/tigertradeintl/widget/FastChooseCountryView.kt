/*
 * A vertical A to Z index strip: init adds one small TextView per letter, and touches map the
 * finger's y position to a row, reporting that letter to the listener. Dragging reports the letter
 * on every move event but vibrates only when the row changes, tracked through lastIndex.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import base.stock.chart.tools.VibratorUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class FastChooseCountryView : LinearLayout {
    var listener: OnFastChooseCountryViewListener? = null

    private var lastIndex = 0

    private val array = arrayOf('A', 'B', 'C', 'D', 'E','F','G','H','I','J','K','L','M','N',
            'O','P','Q','R','S','T','U','V','W','X','Y','Z')

    interface OnFastChooseCountryViewListener {
        fun getIndex(ch: Char)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        array.forEach {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(R.color.colorTransparent)
            textView.text = it.toString()
            textView.setTextColor(getCompatColor(R.color.base_link_color))
            textView.textSize = 9F
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            textView.layoutParams = layoutParams
            addView(textView)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Row height is taken from the first child, so the mapping assumes all 26 rows share its
        // height, as the identical label setup in init produces.
        val view = getChildAt(0)
        val height = view.height

        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // E.g. rows 20 px high and y = 65 give index 3, 'D'; toInt truncates toward zero,
                // so a y slightly above the top, such as -5, still maps to row 0, 'A'.
                val index = (event.y / height).toInt()
                if (index < array.size && index > -1) {
                    listener?.getIndex(array[index])
                    if (lastIndex != index) {
                        VibratorUtil.vibrate()
                        lastIndex = index
                    }
                }
            }
            // DOWN reports the letter and records its row in lastIndex, but does not vibrate.
            MotionEvent.ACTION_DOWN -> {
                val index = (event.y / height).toInt()
                if (index < array.size && index > -1) {
                    listener?.getIndex(array[index])
                    lastIndex = index
                }
            }
        }
        // Consuming every event, including up and cancel which change nothing, keeps the move
        // events coming to this view.
        return true
    }
}
