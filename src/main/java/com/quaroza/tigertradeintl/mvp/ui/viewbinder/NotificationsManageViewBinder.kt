/*
 * Binds one alert-management row in a multitype RecyclerView list. onCreateViewHolder inflates the
 * row, and onBindViewHolder fills in the symbol header and up to five enabled alert rows, built
 * from each alert's type code and threshold. It also wires a show more/less toggle that expands to
 * every enabled alert, and a selection icon used in editing mode. Selection is written back into
 * the item's isSelect flag, so it survives rebinds. The expanded state lives only in the current
 * bind's closures.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Exchange
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolItem
import com.quaroza.tigertradeintl.widget.detail.AlertDetailItemLayout
import me.drakeet.multitype.ItemViewBinder

class NotificationsManageViewBinder(val listener:OnNotificationManageViewBinderListener):ItemViewBinder<NotificationsManageData, NotificationsManageViewHolder>(){


    override fun onCreateViewHolder(inflater: LayoutInflater,parent: ViewGroup): NotificationsManageViewHolder {
        val view = inflater.inflate(R.layout.list_item_notifications_manage, parent, false)
        return NotificationsManageViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationsManageViewHolder, item: NotificationsManageData) {

        // Swaps the circle icon between its selected and unselected images; it runs once at the
        // end of each bind and again after every tap on the icon.
        val setIsSelect:(Boolean)->Unit = {
            if (it){
                holder.ivSelect.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
            }else{
                holder.ivSelect.setImageResource(R.mipmap.ic_edit_watchlist_circle)
            }
        }

        // Alert type codes: 101-104 price alerts, 107/108 52-week high/low, 201-203 turnover/volume/turnover rate
        fun formatValue(symbol: String, value: String, alertType: Int, market: String):String{
            var newValue = value
            // Indexes get a point unit and other symbols a USD unit. An HK market replaces both
            // the price unit and the turnover unit with HKD ones.
            var unit = if (Exchange.isIndex(symbol)){ getCompatString(R.string.detail_price_alert_point) }else{getCompatString(R.string.detail_usd)}
            var unitCNY = getCompatString(R.string.detail_m_usd)
            if (market == Region.HK.name){
                unit = getCompatString(R.string.detail_hkd)
                unitCNY = getCompatString(R.string.detail_m_hkd)
            }

            // Types 107/108 show no value, and 103/104/203 get a percent sign. Any code not listed
            // keeps the raw value. Example: type 101 with "12.5" on an HK symbol gives "12.5 "
            // followed by the HKD unit string.
            when(alertType){
                107,108->{
                    newValue = ""
                }
                101,102->{
                    newValue = "$newValue $unit"
                }
                103,104,203->{
                    newValue = "$newValue%"
                }
                201->{
                    newValue = "$newValue $unitCNY"
                }
                202->{
                    newValue = "$newValue ${getCompatString(R.string.detail_units)}"
                }
            }
            return newValue
        }

        // For types 101–104 the ETF flag is checked before the index check, so an ETF never gets
        // an index or stock title. Unknown types get an empty title.
        fun titleFor(symbol:String,alertType: Int, isEtf:Boolean = false):String{

            return when(alertType){
                101->{
                    if (isEtf){ getCompatString(R.string.detail_etf_rise_to)
                    }else if (Exchange.isIndex(symbol)){getCompatString(R.string.detail_index_rise_to)}
                    else{ getCompatString(R.string.detail_stock_rise_to)}
                }

                102->{
                    if (isEtf){ getCompatString(R.string.detail_etf_drop_to)
                    }else if (Exchange.isIndex(symbol)){getCompatString(R.string.detail_index_drop_to)}
                    else{ getCompatString(R.string.detail_stock_drop_to)}
                }

                103->{
                    if (isEtf){ getCompatString(R.string.detail_etf_price_is_up_to)
                    }else if (Exchange.isIndex(symbol)){getCompatString(R.string.detail_index_price_is_up_to)}
                    else{ getCompatString(R.string.detail_price_is_up_to)}
                }

                104->{

                    if (isEtf){ getCompatString(R.string.detail_etf_price_is_down_to)
                    }else if (Exchange.isIndex(symbol)){getCompatString(R.string.detail_index_price_is_down_to)}
                    else{ getCompatString(R.string.detail_price_is_down_to)}
                }

                107 ->getCompatString(R.string.detail_prc_52_wk_high)
                108 ->getCompatString(R.string.detail_prc_52_wk_low)
                201 -> getCompatString(R.string.detail_market_turnover_hits)
                203 -> getCompatString(R.string.detail_market_turnover_rate_hits)
                202 -> getCompatString(R.string.detail_market_volume_hits)

                else -> ""
            }
        }

        val mContext = holder.itemView.context

        // Every bind starts collapsed. The show-more listener captures this variable, so a rebind
        // resets the toggle.
        var isShowMore = true

        // Collapsing keeps the first five children and removes the rest; expanding rebuilds the
        // list with every enabled alert. Example: with 8 enabled alerts, 5 are shown, one tap
        // shows 8, and the next tap removes 3. The toggle is visible only when more than five
        // enabled alerts exist.
        val updateShowDataUI: () -> Unit = {
                if (isShowMore){
                    holder.tvShowMore.text = getCompatString(R.string.detail_show_more)
                    holder.llContent.removeViews(5, holder.llContent.childCount - 5)
                }else {
                    holder.tvShowMore.text = getCompatString(R.string.detail_show_less)
                    holder.llContent.removeAllViews()
                    item.data.item.forEach{
                        val alertView = AlertDetailItemLayout(mContext)
                        alertView.setTitle(titleFor(item.data.symbol,it.alertType, item.isEtf))
                        alertView.setValue(formatValue(item.data.symbol, it.condition.thresholdVal, it.alertType, item.data.market ))
                        if(it.enable)holder.llContent.addView(alertView)
                }
            }
        }


        // A recycled holder still holds the previous item's alert rows, so they are cleared before
        // new ones are added.
        holder.llContent.removeAllViews()

        val name = if(item.data.name != null){
            " (${item.data.name})"
        }else{""}
        holder.tvStock.text = "${item.data.getShowSymbol()}$name"

        item.data.item .forEach{
            val alertView = AlertDetailItemLayout(mContext)
            alertView.setTitle(titleFor(item.data.symbol,it.alertType, item.isEtf))
            alertView.setValue(formatValue(item.data.symbol, it.condition.thresholdVal, it.alertType, item.data.market ))

            // Disabled alerts are skipped, and only the first five enabled ones are added, in list
            // order.
            if (it.enable && holder.llContent.childCount < 5) holder.llContent.addView(alertView)
        }

        // With exactly five enabled alerts the toggle is hidden, because all of them already fit.
        // With six or more it shows the collapsed label.
        if (item.data.item.count{it.enable}>5){
            holder.tvShowMore.visibility = View.VISIBLE
            holder.tvShowMore.text = getCompatString(R.string.detail_show_more)
        }else{
            holder.tvShowMore.visibility = View.GONE
        }

        holder.tvShowMore.setOnClickListener {
                isShowMore = !isShowMore
                updateShowDataUI()
        }

        if (item.isEditing){
            holder.ivSelect.visibility = View.VISIBLE
        }else{
            holder.ivSelect.visibility = View.GONE
        }

        // The item's flag is flipped before the listener runs, so the listener sees the new
        // selection state.
        holder.ivSelect.setOnClickListener {
            item.isSelect = !item.isSelect
            setIsSelect(item.isSelect)
            listener.onClickSelectItem(item)
        }

        // A tap on the card reaches the listener only outside editing mode.
        holder.cv.setOnClickListener {
            if (!item.isEditing){
                listener.onClickEditItem(item.data)
            }
        }

        setIsSelect(item.isSelect)


    }

    /**
     * onClickSelectItem reports icon taps in editing mode. onClickEditItem receives the tapped
     * row's AlertSymbolItem.
     */
    interface OnNotificationManageViewBinderListener{
        fun onClickSelectItem(item: NotificationsManageData)
        fun onClickEditItem(item: AlertSymbolItem)
    }
}
