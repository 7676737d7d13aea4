package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that scrolls itself first when an inner list scrolls up, until it has moved
 * by topScrollHeight; from then on the inner list scrolls, below a header that stays at the top.
 */
class StickyNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {

    private var topScrollHeight = 0

    fun setTopScrollHeight(height: Int) {
        topScrollHeight = height
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (dy > 0 && scrollY < topScrollHeight) {
            val step = minOf(dy, topScrollHeight - scrollY)
            scrollBy(0, step)
            consumed[1] = step
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }
}
