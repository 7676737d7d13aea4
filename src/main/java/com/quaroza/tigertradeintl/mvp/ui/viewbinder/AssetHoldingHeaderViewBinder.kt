/*
 * Binds the account summary header: total value, two figures that depend on the account type, and
 * total unrealized P&L, plus shortcuts to other account screens. A stored flag decides whether the
 * figures are shown or replaced by the hide text. Tapping the eye flips that flag and rebinds row
 * 0, which reads the flag again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openDayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.openMoreActionActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderActivity
import me.drakeet.multitype.ItemViewBinder

class AssetHoldingHeaderViewBinder  : ItemViewBinder<AssetHoldingHeaderData, AssetHoldingHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AssetHoldingHeaderViewHolder {
        return AssetHoldingHeaderViewHolder(inflater.inflate(R.layout.list_header_asset_holding, parent, false))
    }

    override fun onBindViewHolder(holder: AssetHoldingHeaderViewHolder, item: AssetHoldingHeaderData) {
        val context = holder.itemView.context
        // The flag is read on every bind, with true as the default, so figures show until a value
        // has been stored. Each figure below is swapped for str_hide when the flag is false.
        var showEye = DBUtil.getBoolean("TRADE_SHOW_PORTFOLIO_ASSETS", true)
        val str_hide = getCompatString(R.string.trade_hide_text)
        showEye?.let {
            if (it) holder.ivEye.setImageResource(R.mipmap.ic_trade_eye_open) else holder.ivEye.setImageResource(R.mipmap.ic_trade_eye_close)
        }
        holder.ivEye.setOnClickListener {
            // Only the stored flag changes here. notifyItemChanged(0) triggers the rebind that
            // redraws the icon and the masks, so it relies on this header sitting at adapter
            // position 0.
            DBUtil.put("TRADE_SHOW_PORTFOLIO_ASSETS", !DBUtil.getBoolean("TRADE_SHOW_PORTFOLIO_ASSETS", true))
            adapter.notifyItemChanged(0)
        }
        holder.llOrder.setOnClickListener{
            openTradeOrderActivity(context)
        }
        holder.llAnalysis.setOnClickListener {
            openTradeAnalysisActivity(context)
        }
         holder.llDeposit.setOnClickListener {
             AuthModel.gotoDeposit(context)
         }
        holder.llMore.setOnClickListener {
            openMoreActionActivity(context)
        }

        holder.llCard.setOnClickListener {
            openTradeAccountActivity(context)
        }
        // With no totalAssets, the title and value views are not touched and keep their previous
        // content.
        item.totalAssets?.let {
            holder.tvTotalTitle.text = getCompatString(R.string.trade_account_value_currency).format(it.mainCurrencyText)
            holder.tvTotalValue.text = if (showEye!!) it.getTotalAssetText(true) else str_hide
            // Cash accounts show buying power and settled cash; every other account shows day
            // trades left and the risk level.
            if (it.isCash()) {
                holder.tvLeftTitle.text = getCompatString(R.string.trade_buying_power)
                holder.tvLeftValue.text = if (showEye!!) it.buyingPowerText else str_hide
                holder.ivAttention.visibility = View.GONE
                holder.llLeft.setOnClickListener(null)
                holder.tvRightTitle.text = getCompatString(R.string.trade_settled_cash)
                holder.tvRightValue.text = if (showEye!!) it.settledText else str_hide
                holder.tvRightValue.setTextColor(getCompatColor(R.color.detail_trade_text))
            } else {
                holder.tvLeftTitle.text = getCompatString(R.string.trade_day_trades_left)
                holder.tvLeftValue.text = if (showEye!!) it.todayTradesRemainingText else str_hide
                // Only margin accounts with a non-negative count get the attention icon and the
                // link to the day-trades screen. A count of -1 hides both.
                if (it.isMargin() && it.dayTradesRemaining >= 0) {
                    holder.ivAttention.visibility = View.VISIBLE
                    holder.llLeft.setOnClickListener {
                        openDayTradesLeftActivity(context)
                    }
                } else {
                    holder.ivAttention.visibility = View.GONE
                    holder.llLeft.setOnClickListener(null)
                }
                holder.tvRightTitle.text = getCompatString(R.string.trade_risk_ctrl_val)
                holder.tvRightValue.text = if (showEye!!) NumberUtil.formatNumber(it.riskLevel) else str_hide
                // Both branches set the colour, so a warning colour from an earlier bind does not
                // carry over.
                if (it.isDanger()) {
                    holder.tvRightValue.setTextColor(getCompatColor(R.color.base_warning_color))
                } else {
                    holder.tvRightValue.setTextColor(getCompatColor(R.color.detail_trade_text))
                }
            }
        }
        item.holdings?.let {
            var totalPnL = 0.0
            // Each holding's unrealized P&L is converted to the main currency before summing. For
            // example, 100 at rate 1 plus 200 at rate 0.13 gives 126. An empty list gives 0.0.
            for (holding in it) totalPnL += holding.unrealPnl.times(CurrencyModel.getExchangeRateVsMainCurrency(holding.currency))
            holder.tvMidValue.text = if (showEye!!) NumberUtil.formatNumber(totalPnL) else str_hide
            // Zero counts as a gain and gets the normal text colour; only a negative total turns
            // red.
            if (totalPnL >= 0) {
                holder.tvMidValue.setTextColor(getCompatColor(R.color.detail_trade_text))
            } else {
                holder.tvMidValue.setTextColor(getCompatColor(R.color.trade_pnl_red))
            }
        }
        // The divider is only hidden here and never shown again, so a holder that once hid it
        // keeps it hidden.
        if (AuthModel.haveHKStockTradePermission()) {
            holder.divider.visibility = View.GONE
        }
    }
}
