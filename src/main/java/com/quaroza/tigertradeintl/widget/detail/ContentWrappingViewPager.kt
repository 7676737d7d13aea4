/*
 * A ViewPager whose height is set to the measured height of the page at the current item, so it
 * wraps that page rather than filling its parent.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class ContentWrappingViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Sizes the pager to the measured height of the child at the current item index.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        val childCount = childCount
        // currentItem is used as a child index; when there are no more children than that index,
        // height stays 0.
        if (childCount > currentItem) {
            val child = getChildAt(currentItem)
            // An UNSPECIFIED height lets the child report its full content height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > 0)
                height = h
        }
        // EXACTLY fixes the pager to that height; a 240px child gives a 240px pager, and a missing
        // or zero-height child gives 0.
        val heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec2)
    }

}
