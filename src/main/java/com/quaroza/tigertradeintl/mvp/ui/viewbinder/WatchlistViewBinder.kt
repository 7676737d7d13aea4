/*
 * Binds StockMarket rows of a multitype list to WatchlistViewHolder. onCreateViewHolder inflates
 * the row, and onBindViewHolder fills symbol, name, price and change ratio, then the second status
 * line, and then wires click and long-press. User actions are not handled here; they are passed
 * out through OnWatchlistViewBinderListener. Binding reads shared state: per-position animation
 * colors and the current group from WatchlistModel, and two sorting flags from DBUtil. With brief
 * set, the shimmer animation and the long-press menu are both skipped.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.widget.WatchlistExtendWindow
import me.drakeet.multitype.ItemViewBinder

/**
 * 自选股 itemView 创建
 */
class WatchlistViewBinder(
    val listener: OnWatchlistViewBinderListener,
    val brief: Boolean = false,
    val backgroundColor: Int = -1
) : ItemViewBinder<StockMarket, WatchlistViewHolder>() {

    /**
     * Callbacks the host implements. clickItem fires on every tap, while the other three come only
     * from the long-press menu, which exists only when brief is false.
     */
    interface OnWatchlistViewBinderListener {
        // 点击 Item
        fun clickItem(item: StockMarket)

        // 置顶 Item
        fun topItem(item: StockMarket)

        // 移除 Item
        fun deleteItem(item: StockMarket)

        // 列表多选编辑
        fun bulkEdit(item: StockMarket)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): WatchlistViewHolder {
        val root = layoutInflater.inflate(R.layout.list_item_watchlist, parent, false)
        return WatchlistViewHolder(root)
    }

    /**
     * Holders are recycled, so every branch below sets both text and background for the views it
     * touches, to replace the values left by an earlier row.
     */
    override fun onBindViewHolder(holder: WatchlistViewHolder, item: StockMarket) {
        val context = holder.itemView.context
        val placeholder = getCompatString(R.string.placehold_two)

        // 播放闪烁动画, 播放后清除该位置的动画颜色
        if (!brief) {
            // The color is keyed by adapter position, and it is reset to 0 only when playAnimation
            // returns true; a color that did not play stays for the next bind of that position.
            val value = WatchlistModel.getAnimationColor(holder.adapterPosition)
            if (holder.shimmerLayout.playAnimation(value)) {
                WatchlistModel.setAnimationColor(holder.adapterPosition, 0)
            }
        }

        // The default -1 means "keep the layout background". Any other value is applied.
        backgroundColor.takeIf { it != -1 }?.run {
            holder.shimmerLayout.setBackgroundColor(this)
        }

        // 股票价格、涨跌幅之外的状态提示
        var message: String? = null

        // 股票 Symbol、市场
        when {
            // The option key is parsed by OptionItem.convertFromOptionKey. If that returns null,
            // the raw symbol and nameCN are shown instead of strike and expiry.
            item.isOption -> {
                val optionItem = OptionItem.convertFromOptionKey(item.symbol)
                holder.tvSymbol.text = optionItem?.symbolStrikeRight ?: item.symbol
                holder.tvName.text = optionItem?.expiryDate ?: item.nameCN
                holder.tvPrice.text = item.optionBrief?.getLatestPriceText() ?: placeholder
                holder.tvChangeRatio.text = item.optionBrief?.getChangeRatioText() ?: placeholder
                // A missing optionBrief counts as change 0.0, and 0.0 >= 0, so a row with no quote
                // gets the green background.
                if ((item.optionBrief?.getChangeNumber() ?: 0.0) >= 0) {
                    holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                } else {
                    holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
                }
            }

            else -> {

                holder.tvSymbol.text = item.showSymbol

                // 股票名称
                holder.tvName.text = item.nameCN

                // 股票价格、涨跌幅
                when {
                    // Status checks run in order (suspended, delisted, ticker changed, IPO), and
                    // the first match wins. Each sets message, which is shown later on the second
                    // line, but only for US and HK rows.
                    item.isSuspension -> {
                        holder.tvPrice.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                        message = getCompatString(R.string.markets_suspended)
                    }

                    item.isDelisted -> {
                        holder.tvPrice.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                        message = getCompatString(R.string.markets_delisted)
                    }

                    item.isChangeCode -> {
                        holder.tvPrice.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                        message = getCompatString(R.string.markets_ticker_changed)
                    }

                    // An upcoming IPO still shows watchlistPriceText, but its change ratio is a
                    // placeholder.
                    item.isIPO -> {
                        holder.tvPrice.text = item.watchlistPriceText
                        holder.tvChangeRatio.text = getCompatString(R.string.placehold_two)
                        holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                        message = getCompatString(R.string.markets_upcoming_ipo)
                    }

                    else -> {
                        // A change of exactly 0 counts as non-negative and gets the green
                        // background below.
                        holder.tvPrice.text = item.watchlistPriceText
                        holder.tvChangeRatio.text =
                                item.getChangeRatioText().takeUnless { placeholder == it } ?: placeholder

                        // 涨跌幅背景
                        if (item.change >= 0) {
                            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
                        } else {
                            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
                        }
                    }
                }
            }
        }

        // 股市
        when {
            // The second line depends on the market. Views are hidden with INVISIBLE rather than
            // GONE, so they still take their space in the row.
            item.isUs -> {
                when {
                    item.isHourTrading -> {
                        holder.tvRthPrice.visibility = View.VISIBLE
                        holder.tvRthChangeRatio.visibility = View.VISIBLE
                        holder.tvRthPrice.text = item.hourTradingPriceText
                        // Example: pre-market gives the pre label, a space, then
                        // hourTradingChangeRatioText. When neither pre nor post applies, the text
                        // starts with a lone space.
                        holder.tvRthChangeRatio.text = when {
                            item.isPreMarket -> getCompatString(R.string.detail_pre)
                            item.isPostMarket -> getCompatString(R.string.detail_post)
                            else -> ""
                        } + " " + item.hourTradingChangeRatioText
                    }
                    // message is set only by the stock status branches, so option rows never reach
                    // this case.
                    !TextUtils.isEmpty(message) -> {
                        holder.tvRthPrice.visibility = View.INVISIBLE
                        holder.tvRthChangeRatio.visibility = View.VISIBLE
                        holder.tvRthChangeRatio.text = message
                    }
                    else -> {
                        holder.tvRthPrice.visibility = View.INVISIBLE
                        holder.tvRthChangeRatio.visibility = View.INVISIBLE
                    }
                }
            }
            // Auction labels take priority over message in tvRthChangeRatio. tvRthPrice is set on
            // its own and shows only the delayed label.
            item.isHk -> {
                when {
                    item.isPreAuction -> {
                        holder.tvRthChangeRatio.visibility = View.VISIBLE
                        holder.tvRthChangeRatio.text = getCompatString(R.string.detail_pre_opening)
                    }
                    item.isPostAuction -> {
                        holder.tvRthChangeRatio.visibility = View.VISIBLE
                        holder.tvRthChangeRatio.text =
                                getCompatString(R.string.detail_closing_auction)
                    }
                    !TextUtils.isEmpty(message) -> {
                        holder.tvRthChangeRatio.visibility = View.VISIBLE
                        holder.tvRthChangeRatio.text = message
                    }
                    else -> {
                        holder.tvRthChangeRatio.visibility = View.INVISIBLE
                    }
                }
                when {
                    item.isDelayed -> {
                        holder.tvRthPrice.visibility = View.VISIBLE
                        holder.tvRthPrice.text = getCompatString(R.string.detail_delayed)
                    }
                    else -> {
                        holder.tvRthPrice.visibility = View.INVISIBLE
                    }
                }
            }
        }

        // Item 点击事件
        holder.itemView.setOnClickListener { listener.clickItem(item) }

        // Item 长按事件
        if (!brief) {
            // A new extend window is built on each long press, so the group and sorting checks
            // reflect the state at press time.
            holder.itemView.setOnLongClickListener {
                // Pinning depends on the group being exactly the literal "ALL" or "CUSTOM".
                val isAllOrCustom = WatchlistModel.currentGroup == "ALL" ||
                        WatchlistModel.currentGroup == "CUSTOM"
                // Either of the two stored sorting flags, both defaulting to false, disables
                // pinning.
                val isSortingOn =
                    DBUtil.getBoolean("SETTING_INTELLIGENT_SORTING", false) ||
                            DBUtil.getBoolean("SETTING_WATCHLIST_INTELLIGENT_SORTING", false)
                // 仅在全部/自定义分组且未开启智能排序时允许置顶
                val extendWindow = WatchlistExtendWindow(context, isAllOrCustom && !isSortingOn)
                // Each menu action forwards the item captured at bind time.
                extendWindow.listener = object : WatchlistExtendWindow.OnWatchlistExtendWindowListener {
                    override fun clickTop() {
                        listener.topItem(item)
                    }

                    override fun clickEdit() {
                        listener.bulkEdit(item)
                    }

                    override fun clickRemove() {
                        listener.deleteItem(item)
                    }
                }
                //扩展菜单
                extendWindow.showAsDropDown(holder.itemView, (getScreenWidthPx() - dp2px(280f)) / 2, -dp2px(83f))
                FirebaseAnalyticsModel.logEvent("watchlist_longpress")
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }
}
