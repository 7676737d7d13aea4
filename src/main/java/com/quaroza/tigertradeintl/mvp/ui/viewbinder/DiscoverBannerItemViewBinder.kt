/*
 * Shows recommend items in a ViewPager2 with a row of dots, set up to loop: the list is treated as
 * having an edge page at each end, and when scrolling settles on one of them the pager jumps
 * without animation to the matching inner page. onCreateViewHolder builds the pager's adapter and
 * page callback once per holder. onBindViewHolder loads the items and resets the position.
 * changeBanner, called from outside, advances one page.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import java.lang.ref.WeakReference
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverBannerItemViewBinder(val draggedCallback: () -> Unit) :
    ItemViewBinder<DiscoverBannerData, DiscoverBannerViewHolder>() {

    /**
     * Held weakly and replaced by each new holder, so changeBanner drives only the latest pager
     * and does nothing once the reference is cleared.
     */
    private var bannerRef: WeakReference<ViewPager2>? = null

    private val indicatorPointWidth = dp2px(6f)
    private val indicatorPointHeight = dp2px(3f)
    private val indicatorPointLeftMargin = dp2px(3f)

    /**
     * Steps forward with animation only when there are two or more items, the pager is idle (state
     * 0) and the next index is in range; landing on the last page is then turned back to page 1 by
     * the idle handler.
     */
    fun changeBanner() {
        bannerRef?.get()?.let { bannerRef ->
            bannerRef.adapter?.let { adapter ->
                val count = adapter.itemCount
                if (count > 1 && bannerRef.scrollState == 0 && bannerRef.currentItem + 1 < count) {
                    bannerRef.currentItem = bannerRef.currentItem + 1
                }
            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverBannerViewHolder {
        val holder = DiscoverBannerViewHolder(
            inflater.inflate(
                R.layout.list_item_home_discover_recommend_banner,
                parent,
                false
            )
        )
        bannerRef = WeakReference(holder.recommendBanner)
        val adapter = MultiTypeAdapter()
        adapter.register(
            RecommendListResponse.RecommendItem::class.java,
            DiscoverBannerPagerItemViewBinder()
        )
        holder.recommendBanner.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                private var hasStartDrag = false

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Posted so the dots are rebuilt after this callback returns.
                    holder.indicator.post {
                        updateIndicator(holder.indicator, position, adapter.itemCount)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        // 用户放下后等待动画也停止
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // Example with 5 items: settling on 4 jumps to 1 and settling on 0
                            // jumps to 3, so only pages 1 to 3 rest on screen.
                            val currentPosition = holder.recommendBanner.currentItem
                            holder.recommendBanner.adapter?.let {
                                val itemCount = it.itemCount
                                if (itemCount > 1) {
                                    // 到最后一页
                                    if (currentPosition == itemCount - 1) {
                                        holder.recommendBanner.setCurrentItem(1, false)
                                    }
                                    // 到第一页
                                    else if (currentPosition == 0) {
                                        holder.recommendBanner.setCurrentItem(itemCount - 2, false)
                                    }
                                }
                            }
                            if (hasStartDrag) {
                                hasStartDrag = false
                            }
                        }
                        // 用户开始拖动
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            hasStartDrag = true
                            // Runs the constructor callback each time the user starts a drag.
                            draggedCallback()
                        }
                    }
                }
            })
            this.adapter = adapter
        }
        return holder
    }

    override fun onBindViewHolder(holder: DiscoverBannerViewHolder, data: DiscoverBannerData) {
        // The cast holds because onCreateViewHolder always sets a MultiTypeAdapter on this pager.
        val bannerAdapter = holder.recommendBanner.adapter as MultiTypeAdapter
        bannerAdapter.setItems(data.items)
        bannerAdapter.notifyDataSetChanged()
        // 确定当前位置
        val currentPos = if (data.items.size > 1) 1 else 0
        holder.recommendBanner.setCurrentItem(currentPos, false)
        updateIndicator(holder.indicator, currentPos, data.items.size)
    }

    /**
     * Rebuilds the row from scratch with size minus two dots, lighting dot count when it equals
     * currentPosition - 1. Example: size 5 at position 2 gives three dots with the middle one
     * white; size 2 or less leaves the row empty.
     */
    fun updateIndicator(indicator: LinearLayout, currentPosition: Int, size: Int) {
        indicator.removeAllViews()
        if (size <= 1) {
            return
        }
        val context = indicator.context
        repeat(size - 2) { count ->
            indicator.addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    indicatorPointWidth,
                    indicatorPointHeight
                ).apply {
                    leftMargin = indicatorPointLeftMargin
                }
                // At position 0 or size - 1 no dot matches, so all dots stay dim.
                setBackgroundColor(
                    if (count == currentPosition - 1) Color.parseColor("#FFFFFF")
                    else Color.parseColor("#66FFFFFF")
                )
            })
        }
    }
}
