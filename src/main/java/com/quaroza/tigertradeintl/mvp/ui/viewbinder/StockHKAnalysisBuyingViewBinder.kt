/*
 * Binds one organisation's share change to a row with its name, a formatted share count and a bar
 * whose width scales changeShares against item.maxShares. A row whose buyingItem is null is left
 * untouched.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import me.drakeet.multitype.ItemViewBinder

class StockHKAnalysisBuyingViewBinder : ItemViewBinder<HKOrganizationPositionChangeData, StockHKAnalysisBuyingViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHKAnalysisBuyingViewHolder {
        val root = inflater.inflate(R.layout.list_item_stock_hk_analysis_buying, parent, false)
        return StockHKAnalysisBuyingViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockHKAnalysisBuyingViewHolder, item: HKOrganizationPositionChangeData) {
        if (item.buyingItem != null) {
            holder.tvIncreaseName.text = item.buyingItem.orgName
            // Both branches of the callback set the icon's visibility because holders are
            // recycled. The click listener is attached only when the icon is shown, and it toasts
            // the full name.
            monitorTextViewFullShow(holder.tvIncreaseName) { isFullShow ->
                if (isFullShow) {
                    holder.ivIncreaseName.visibility = View.VISIBLE
                    holder.ivIncreaseName.setOnClickListener { ToastUtil.showToast(item.buyingItem.orgName) }
                } else {
                    holder.ivIncreaseName.visibility = View.GONE
                }
            }
            holder.tvIncreaseCount.text = NumberUtil.integerToStringWithUnit(item.buyingItem.changeShares)
            // The width is changeShares divided by maxShares, times 200dp in pixels, cut to Int. A
            // change equal to maxShares gives the full 200dp bar.
            item.setWidth(
                    holder.viIncreaseRatio, (item.buyingItem.changeShares / item.maxShares * dp2px(200f)).toInt())
            // A positive maxShares picks the blue bar colour. Zero or a negative value picks the
            // other colour.
            if (item.maxShares > 0) {
                holder.viIncreaseRatio.setBackgroundColor(getCompatColor(R.color.trade_analysis_color_blue))
            } else {
                holder.viIncreaseRatio.setBackgroundColor(getCompatColor(R.color.detail_profile_pie_chart_color2))
            }
        }
    }
}
