/*
 * Renders one order row in a multitype list and wires up its actions. onCreateViewHolder inflates
 * the row layout into a holder, and onBindViewHolder fills in the order fields, colors the
 * direction, and shows or hides the action bar from the item's isExpand flag. Tapping the row
 * flips that flag, reports it through the listener and rebinds the whole list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.mvp.ui.modifyOBOrder
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog

import me.drakeet.multitype.ItemViewBinder

class StockDetailOBOrderDataViewBinder(val listener: OnStockDetailOBOrderDataViewBinderListener) :
        ItemViewBinder<StockDetailOBOrderData, StockDetailOBOrderDataViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailOBOrderDataViewHolder {
        val root: View = inflater.inflate(R.layout.list_item_stock_detail_order, parent, false)
        return StockDetailOBOrderDataViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockDetailOBOrderDataViewHolder, item: StockDetailOBOrderData) {
        val context = holder.itemView.context
        holder.apply {
            tvOrderType.text = item.order.type.text()
            tvTotalQuantity.text = item.order.totalQuantityText
            tvFilledQuantity.text = item.order.filledQuantityText
            tvDirection.text = item.order.orientation.displayText
            // Only an exact "Buy" display text counts as buy. Any other value, including an empty
            // one, gets the sell label and the sell color.
            if (tvDirection.text.toString() == "Buy"){
                tvDirection.text = getCompatString(R.string.trade_buy)
                tvDirection.setTextColor(getMarketColor(true))
            }else{
                tvDirection.text = getCompatString(R.string.trade_sell)
                tvDirection.setTextColor(getMarketColor(false))
            }
            tvStatus.text = item.order.statusText
            tvOrderTypeAddition.visibility = View.GONE  //目前没用

            // The flag is stored on the item rather than the view, so expansion survives view
            // recycling. notifyDataSetChanged reruns this bind, which applies the new visibility
            // below.
            flContent.setOnClickListener {
                item.isExpand = !item.isExpand
                listener.clickExpand(item.order.id, item.isExpand)
                adapter.notifyDataSetChanged()
            }

            // Both branches set both views because a recycled holder may still carry the other
            // state from an earlier item.
            if (item.isExpand) {
                llControl.visibility = View.VISIBLE
                divider.visibility = View.GONE
            } else {
                llControl.visibility = View.GONE
                divider.visibility = View.VISIBLE
            }
            //点击详情
            tvDetails.setOnClickListener {
                openTradeOBOrderDetailActivity(context, item.order.id)
            }
            //修改
            tvModify.setOnClickListener {
                modifyOBOrder(context, item.order.symbol, item.order)
            }
            //取消
            tvCancel.setOnClickListener {
                // The dialog is created inside the block passed to verifyTradePwdOrFinger, so it
                // appears only when that helper runs the block.
                context.verifyTradePwdOrFinger {
                    CancelOrderDialog(context, null, item.order, false).safeShow(context)
                }
            }
        }
    }

    /**
     * The host is notified after the flag flips and before the list refreshes, receiving the order
     * id and its new expansion state.
     */
    interface OnStockDetailOBOrderDataViewBinderListener {
        fun clickExpand(orderId: Long, isExpand: Boolean)
    }
}
