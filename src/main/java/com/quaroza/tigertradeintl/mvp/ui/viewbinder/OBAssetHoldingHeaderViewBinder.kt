/*
 * Binds the header row of the asset list. It shows the account total, a left, middle and right
 * figure, an eye icon that hides or shows the amounts, and shortcut rows that open other screens.
 * onBindViewHolder reads the show-amounts flag from DBUtil once per bind, then fills each value
 * with either the real text or the hide text. Cash accounts show GFV status and settled cash;
 * other accounts show day trades left and buying power. The middle figure is the unrealized P&L
 * summed over item.holdings and converted to the main currency.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openDayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.openGFVActivity
import com.quaroza.tigertradeintl.mvp.ui.openMoreActionActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderActivity
import me.drakeet.multitype.ItemViewBinder

class OBAssetHoldingHeaderViewBinder :
    ItemViewBinder<OBAssetHoldingHeaderData, OBAssetHoldingHeaderViewHolder>() {
    /**
     * Inflates list_header_asset_holding without attaching it to the parent, because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OBAssetHoldingHeaderViewHolder {
        val root = inflater.inflate(R.layout.list_header_asset_holding, parent, false)
        return OBAssetHoldingHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: OBAssetHoldingHeaderViewHolder, item: OBAssetHoldingHeaderData) {
        holder.apply {
            val ctx = itemView.context

            // Defaults to true, so amounts show until the first tap on the eye; this one value
            // drives the icon and every value below.
            val showAmount = DBUtil.getBoolean("TRADE_SHOW_PORTFOLIO_ASSETS", true)
            val hideText = getCompatString(R.string.trade_hide_text)

            if (showAmount) {
                ivEye.setImageResource(R.mipmap.ic_trade_eye_open)
            } else {
                ivEye.setImageResource(R.mipmap.ic_trade_eye_close)
            }
            // Toggle asset visibility and redraw the header
            ivEye.setOnClickListener {
                // Reads the stored flag again instead of using showAmount, so a tap always flips
                // the value currently saved.
                DBUtil.put("TRADE_SHOW_PORTFOLIO_ASSETS", !DBUtil.getBoolean("TRADE_SHOW_PORTFOLIO_ASSETS", true))
                // Rebinds adapter position 0, so onBindViewHolder reads the new flag and redraws
                // the icon and values.
                adapter.notifyItemChanged(0)
            }

            llOrder.setOnClickListener { openTradeOBOrderActivity(ctx) }
            llAnalysis.setOnClickListener { openTradeOBAnalysisActivity(ctx) }
            llCard.setOnClickListener { openTradeOBAccountActivity(ctx) }
            llMore.setOnClickListener { openMoreActionActivity(ctx) }
            llDeposit.setOnClickListener { AuthModel.gotoDeposit(ctx) }

            // When assets is null this block is skipped, and the total, left and right views keep
            // whatever an earlier bind put in them.
            item.assets?.apply {
                tvTotalTitle.text = String.format(getCompatString(R.string.trade_account_value_currency), mainCurrencyText)
                tvTotalValue.text = if (showAmount) getTotalAssetText(true) else hideText
                // Resets the left value colour on each bind, since the PDT case below may have
                // turned this reused view red.
                tvLeftValue.setTextColor(getCompatColor(R.color.detail_trade_text))

                if (isCash) {
                    // If gfv is null, the left value text is not set for a cash account.
                    item.gfv?.apply {
                        val status = if (this.restricted) {
                            getCompatString(R.string.trade_gfv_status_restricted)
                        } else {
                            getCompatString(R.string.trade_gfv_status_normal)
                        }
                        tvLeftValue.text = if (showAmount) status else hideText
                    }
                    tvLeftTitle.text = getCompatString(R.string.trade_gfv_status)
                    ivAttention.visibility = View.VISIBLE

                    llLeft.setOnClickListener {
                        openGFVActivity(ctx)
                    }

                    tvRightTitle.text = getCompatString(R.string.trade_settled_cash)
                    tvRightValue.text = if (showAmount) settledText else hideText
                    tvRightValue.setTextColor(getCompatColor(R.color.detail_trade_text))
                } else {
                    tvLeftTitle.text = getCompatString(R.string.trade_day_trades_left)
                    tvLeftValue.text = if (showAmount) todayTradesRemainingText else hideText

                    // A non-margin account or a negative dayTradesRemaining hides the attention
                    // icon and clears the left click handler, so tapping does nothing.
                    if (isMargin && dayTradesRemaining >= 0) {
                        ivAttention.visibility = View.VISIBLE
                        if (pdtStatus != "NONE" && dayTradesRemaining >= 0) {
                            // With todayTradesRemainingText "3" and a pdtStatus other than "NONE",
                            // this shows "3 PDT" in red; the red is skipped while amounts are
                            // hidden.
                            tvLeftValue.text = if (showAmount) "$todayTradesRemainingText PDT" else hideText
                            if (showAmount) {
                                tvLeftValue.setTextColor(getCompatColor(R.color.base_btn_red_pressed_color))
                            }
                        }
                        llLeft.setOnClickListener {
                            openDayTradesLeftActivity(ctx)
                        }
                    } else {
                        ivAttention.visibility = View.GONE
                        llLeft.setOnClickListener(null)
                    }

                    tvRightTitle.text = getCompatString(R.string.trade_buying_power)
                    tvRightValue.text = if (showAmount) buyingPowerText else hideText
                    // The colour follows isDanger even when the text is the hide text.
                    if (isDanger) {
                        tvRightValue.setTextColor(getCompatColor(R.color.base_warning_color))
                    } else {
                        tvRightValue.setTextColor(getCompatColor(R.color.detail_trade_text))
                    }
                }
            }
            // Sum unrealized P&L converted to the main currency
            item.holdings?.also { holdings ->
                var pnl = 0.0
                holdings.forEach {
                    // Scales each holding's unrealPnl by its currency's rate against the main
                    // currency; for example, 100 at rate 0.5 plus -20 at rate 1 gives 30.
                    pnl += it.unrealPnl * OBCurrencyModel.getExchangeRateVsMainCurrency(it.currency)
                }
                tvMidValue.text = if (showAmount) NumberUtil.formatNumber(pnl) else hideText
                // Zero counts as non-negative and keeps the normal colour; only a net loss turns
                // red.
                if (pnl >= 0) {
                    tvMidValue.setTextColor(getCompatColor(R.color.detail_trade_text))
                } else {
                    tvMidValue.setTextColor(getCompatColor(R.color.trade_pnl_red))
                }
            }
        }
    }

}
