/*
 * A two-state switch built from an inflated layout: a click flips the stored state, restyles the
 * track and moves the thumb, then reports the new state. updateState sets the state without
 * notifying the listener, and getState reads it back.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.quaroza.tigertradeintl.R
import kotlinx.android.synthetic.main.layout_custom_switch_view.view.*

class CustomSwitchView : FrameLayout {

    /**
     * true: 当前处于选中状态
     * false: 当前处于关闭状态
     */
    private var isSelect = false

    var listener: OnCustomSwitchViewListener? = null

    interface OnCustomSwitchViewListener {
        fun switchState(isSelect: Boolean)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        View.inflate(context, R.layout.layout_custom_switch_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Wired only when onFinishInflate runs; the state flips before the callback, so a switch
        // at false sends switchState(true).
        setOnClickListener {
            updateState(!isSelect)
            listener?.switchState(isSelect)
        }
    }

    fun updateState(isSelect: Boolean) {
        this.isSelect = isSelect
        if (isSelect) {
            line_custom_switch_view.setBackgroundResource(R.drawable.custom_switch_view_select)
            // The cast requires the thumb's parent to be a FrameLayout; writing the params back
            // makes it lay out again with the new gravity.
            val layoutParams = iv_custom_switch_view.layoutParams as LayoutParams
            layoutParams.gravity = Gravity.RIGHT
            iv_custom_switch_view.layoutParams = layoutParams
        } else {
            line_custom_switch_view.setBackgroundResource(R.drawable.custom_switch_view_normal)
            val layoutParams = iv_custom_switch_view.layoutParams as LayoutParams
            layoutParams.gravity = Gravity.LEFT
            iv_custom_switch_view.layoutParams = layoutParams
        }
    }

    fun getState(): Boolean {
        return isSelect
    }
}
