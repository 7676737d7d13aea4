package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical layout whose top part, topHeight pixels high, scrolls away before its nested
 * scrolling children scroll, and comes back once they are scrolled back to their start. It is
 * measured topHeight taller than its room, so a weighted last child still fills the screen when
 * the top part is gone.
 */
class ComboScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var topHeight = 0

    fun resetTopHeight(height: Int) {
        topHeight = height
        scrollTo(0, scrollY.coerceIn(0, height))
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + topHeight, MeasureSpec.EXACTLY))
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int) =
        nestedScrollAxes and SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Scrolling up hides the top part first; scrolling down shows it only when the child is at
        // its start.
        if ((dy > 0 && scrollY < topHeight) || (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1))) {
            val y = (scrollY + dy).coerceIn(0, topHeight)
            consumed[1] = y - scrollY
            scrollTo(0, y)
        }
    }
}
