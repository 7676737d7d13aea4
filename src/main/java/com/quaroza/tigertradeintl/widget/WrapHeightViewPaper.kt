/*
 * Forces a ViewPager to an exact per-page height supplied by the caller. setObjectForPosition
 * stores heights by page index, resetHeight selects the page and requests relayout, and onMeasure
 * measures with that page's height.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
* 等制定宽度/高度的Viewpaper
*/
class WrapHeightViewPaper : ViewPager {
    private var current = 0
    private var currentHeight = 0
    /**
     * Maps page index to height in pixels; later calls overwrite matching indices.
     */
    private val childrenViews = LinkedHashMap<Int, Int>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        if (childrenViews.size > current) {
            childrenViews[current]?.let { currentHeight = it }
        }
        // Without a stored height for current, the previous currentHeight is reused, starting at
        // 0.
        val heightMeasure = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasure)
    }

    fun resetHeight(current: Int) {
        this.current = current
        if (childrenViews.size > current) {
            // Requires the parent to use FrameLayout params, or the cast throws.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.height = height
            setLayoutParams(layoutParams)
        }
    }

    fun setObjectForPosition(heights: List<Int>) {
        heights.forEachIndexed { index, height ->
            childrenViews[index] = height
        }
    }
}
