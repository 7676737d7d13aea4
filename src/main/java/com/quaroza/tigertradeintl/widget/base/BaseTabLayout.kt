/*
 * Builds a segmented tab bar of equal-width text tabs separated by thin dividers in one horizontal
 * container. initTabs must run first: it rebuilds the children, resets the selection to the first
 * tab and wires the clicks. A click stores the new index, restyles every tab through updateTabs
 * and reports the index to the callback. setTabs changes the selection the same way but without
 * the callback. The selected tab gets a rounded-left background if first, rounded-right if last
 * and a plain fill otherwise. The mode picks between the normal and blue variants.
 */
package com.quaroza.tigertradeintl.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import kotlinx.android.synthetic.main.layout_base_tablayout.view.*

class BaseTabLayout : FrameLayout {
    private var tabs: List<String>?=null
    // Counts tabs only, not the dividers between them.
    internal var currentIndex=0
    private var currentMode=MODE_NORMAL

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.layout_base_tablayout, this)
    }

    // Can be called again; any previous tabs and dividers are removed and the selection returns to
    // 0.
    fun initTabs(tabs: List<String>,mode : Int= MODE_NORMAL, callback: (Int) -> Unit) {
        this.tabs=tabs
        currentMode=mode
        currentIndex=0
        ll_base_tablayout_container.removeAllViews()
        tabs.forEachIndexed { i, s ->
            val tab = TextView(context)
            // Width 0 with weight 1 gives each tab an equal share, and -1 is MATCH_PARENT height.
            val params = LinearLayout.LayoutParams(0,-1)
            params.weight=1F
            tab.gravity= Gravity.CENTER
            tab.text = s
            // Only the first tab starts styled as selected, matching currentIndex being reset to
            // 0.
            if (i==0){
                tab.setBackgroundResource(if (currentMode== MODE_NORMAL) R.drawable.base_tablayout_indicator_left_bg else R.drawable.base_tablayout_indicator_left_blue_bg)
                tab.setTextColor(getCompatColor(R.color.paper_main_text))
            }else{
                tab.setTextColor(getCompatColor(R.color.base_third_text))
            }
            if (tabs.size>=4){
                // The ranges overlap at their ends and the first match wins, so lengths 10, 12, 15
                // and 20 get 13, 12, 11 and 10 sp; for example, length 16 gets 10 sp and 21 gets 9
                // sp.
                when(s.length){
                    in 0..10->tab.setTextSize(13F)
                    in 10..12->tab.setTextSize(12F)
                    in 12..15->tab.setTextSize(11F)
                    in 15..20->tab.setTextSize(10F)
                    else->tab.setTextSize(9F)
                }
            }else{
                tab.setTextSize(13F)
            }
            tab.maxLines=1
            tab.typeface=FontUtil.regularTypeface
            tab.setOnClickListener {
                // Clicking the already selected tab does nothing and fires no callback.
                if (i != currentIndex) {
                    currentIndex = i
                    updateTabs()
                    callback(currentIndex)
                }
            }
            ll_base_tablayout_container.addView(tab, params)
            // A divider follows every tab but the last, so n tabs produce 2n-1 children.
            if (i != tabs.size - 1) {
                val divider = View(context)
                val dividerParams = LinearLayout.LayoutParams(dp2px(0.5f), -1)
                divider.setBackgroundResource(R.color.base_tab_divider)
                ll_base_tablayout_container.addView(divider, dividerParams)
            }
        }
    }

    // Fires no callback. A pos outside the tab range matches no tab, so every tab is drawn
    // unselected.
    fun setTabs(pos: Int) {
        if (pos != currentIndex) {
            currentIndex = pos
            updateTabs()
        }
    }

    fun getTabs(): Int = currentIndex

    internal fun updateTabs() {
        var index = 0
        for (i in 0 until ll_base_tablayout_container.childCount) {
            // Skipping non-TextView children (the dividers) keeps index aligned with tab
            // positions.
            val child = ll_base_tablayout_container.getChildAt(i) as? TextView ?: continue
            if (index == currentIndex) {
                // 0 is checked before the last index, so with a single tab the left-rounded
                // background is used.
                when (index) {
                    0 -> child.setBackgroundResource(if (currentMode== MODE_NORMAL) R.drawable.base_tablayout_indicator_left_bg else R.drawable.base_tablayout_indicator_left_blue_bg)
                    (tabs?.size?:0 ) -1 -> child.setBackgroundResource(if (currentMode== MODE_NORMAL) R.drawable.base_tablayout_indicator_right_bg else R.drawable.base_tablayout_indicator_right_blue_bg)
                    else -> child.setBackgroundResource(if (currentMode== MODE_NORMAL) R.color.base_tablayout_indicator_bg else R.color.base_tablayout_indicator_blue_bg)
                }
                child.setTextColor(getCompatColor(R.color.paper_main_text))
            } else {
                child.setBackgroundResource(R.color.colorTransparent)
                child.setTextColor(getCompatColor(R.color.base_third_text))
            }
            index++
        }
    }

    companion object {
        const val MODE_NORMAL=0
        const val MODE_BLUE=1
    }
}
