/*
 * Shows a two-tab strip whose labels come from string resources, one equally weighted TextView per
 * tab inside a horizontal LinearLayout. Selection is kept by toggling each view's selected state
 * through setCurrentTab. A tap either moves an attached ViewPager, whose page-change callback then
 * updates the highlight, or selects the tab directly. Both paths report to OnTabSelectedListener
 * with a flag that tells taps apart from page changes.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getColorStateList
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDimenSize
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

/**
 * Description: 搜索页
 */
class SearchContentTabBar @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Must match the size of tabArray, because init() indexes tabArray for every i below tabCount.
     */
    private val tabCount: Int = 2
    private lateinit var tabGroup: Array<TextView?>
    private val tabArray = arrayOf(
        getCompatString(R.string.search_stock),
        getCompatString(R.string.search_news)
    )
    private val textColor: ColorStateList? = getColorStateList(R.drawable.markets_tab)
    private val textSize = getDimenSize(R.dimen.public_text_size_large)
    private var currentSelectedPosition = 0

    private var tabSelectedListener: OnTabSelectedListener? = null

    private var viewPager: ViewPager? = null

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block must stay below
     * the fields above. If it were moved higher, init() would read tabArray, textColor and
     * textSize before they are set.
     */
    init {
        init()
    }

    private fun init() {
        val l = LinearLayout(context)
        l.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        l.orientation = LinearLayout.HORIZONTAL
        this.addView(l)

        tabGroup = arrayOfNulls(tabCount)
        for (i in 0 until tabCount) {
            val v = TextView(context)
            // Width 0 with weight 1 splits the row evenly between the tabs, so a 360 px row gives
            // each of the two tabs 180 px.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            v.layoutParams = params
            v.gravity = Gravity.CENTER
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            v.typeface = FontUtil.mediumTypeface
            textColor?.let { v.setTextColor(it) }
            v.text = tabArray[i]
            // The tag stores the index so onClick can recover the tab from the clicked view alone.
            v.tag = i
            v.setOnClickListener(this)
            l.addView(v)
            tabGroup[i] = v
        }

        setCurrentTab(currentSelectedPosition)
    }

    /**
     * Clears the old highlight before setting the new one, so choosing the current tab again
     * leaves it selected. position must be 0 or 1, since any other value is out of range for
     * tabGroup.
     */
    fun setCurrentTab(position: Int) {
        tabGroup[currentSelectedPosition]?.isSelected = false
        tabGroup[position]?.isSelected = true
        currentSelectedPosition = position
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.apply {
            // Each call adds another listener. Page changes from swipes or taps update the
            // highlight and report with isClick false.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    setCurrentTab(position)
                    tabSelectedListener?.onSelected(false, position)
                }
            })
        }
    }

    /**
     * With a pager attached, setting currentItem lets the page-change callback do the
     * highlighting; without one, the tab is selected here. The listener is then told with isClick
     * true, so a tap that changes the page reaches it twice, once with each flag.
     */
    override fun onClick(v: View) {
        val position = v.tag as Int
        if (viewPager != null) {
            viewPager?.currentItem = position
        } else {
            setCurrentTab(position)
        }
        tabSelectedListener?.onSelected(true, position)
    }

    /**
     * isClick is true for taps and false for pager page changes, and pos is the tab index.
     */
    interface OnTabSelectedListener{
        fun onSelected(isClick: Boolean, pos: Int)
    }
}
