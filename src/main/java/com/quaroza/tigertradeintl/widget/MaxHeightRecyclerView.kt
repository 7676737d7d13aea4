/*
 * A RecyclerView whose height never exceeds the screen height in pixels, whatever height its
 * parent asks for.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx

class MaxHeightRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // The incoming spec is replaced in every case, including EXACTLY from a fixed height. The
        // result is AT_MOST the screen height, and multiplying by 1 leaves that value unchanged.
        heightSpec = View.MeasureSpec.makeMeasureSpec(getScreenHeightPx() * 1, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, heightSpec)
    }

}
