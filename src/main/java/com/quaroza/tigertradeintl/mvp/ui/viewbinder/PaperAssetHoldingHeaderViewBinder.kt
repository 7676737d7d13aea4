/*
 * Binds the paper-account header at the top of the holding list. onCreateViewHolder inflates the
 * header layout into a PaperAssetHoldingHeaderViewHolder. onBindViewHolder wires four tappable
 * areas and then fills the total and value columns from the item's OmnibusAsset. The order,
 * analysis and account taps open screens directly. A reset tap is passed to the
 * OnPaperAssetHoldingHeaderListenter supplied at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperOrderActivity
import me.drakeet.multitype.ItemViewBinder

class PaperAssetHoldingHeaderViewBinder(val listener: OnPaperAssetHoldingHeaderListenter) : ItemViewBinder<PaperAssetHoldingHeaderData, PaperAssetHoldingHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PaperAssetHoldingHeaderViewHolder {
        return PaperAssetHoldingHeaderViewHolder(inflater.inflate(R.layout.list_header_paper_asset_holding, parent, false));
    }

    override fun onBindViewHolder(
        holder: PaperAssetHoldingHeaderViewHolder,
        item: PaperAssetHoldingHeaderData
    ) {
        val context = holder.itemView.context
        // The order, analysis and card handlers all use PaperAccountModel.defaultPaperAccountId,
        // not an id taken from the item, and are attached on every bind.
        holder.llOrder.setOnClickListener {
            openTradePaperOrderActivity(context, PaperAccountModel.defaultPaperAccountId)
        }
        holder.llAnalysis.setOnClickListener {
            openTradePaperAnalysisActivity(context, PaperAccountModel.defaultPaperAccountId)
        }
        holder.llReset.setOnClickListener {
            listener.reset()
        }
        holder.llCard.setOnClickListener{
            openTradePaperAccountActivity(context, PaperAccountModel.defaultPaperAccountId)
        }

        val omnibusAsset = item.omnibusAsset
        // When omnibusAsset is null, no text view is written, so the header keeps whatever text
        // its views already hold.
        omnibusAsset?.let {
            // The title is built by inserting mainCurrencyText into the
            // trade_account_value_currency format string.
            holder.tvTotalTitle.text = String.format(getCompatString(R.string.trade_account_value_currency), it.mainCurrencyText)
            holder.tvTotalValue.text = it.getTotalAssetText(true)
            holder.tvMidValue.text = NumberUtil.formatNumber(it.unrealizedPnl)
            // Zero unrealized P&L uses the main text colour, the same as a gain; only negative
            // values turn red.
            if(it.unrealizedPnl >= 0){
                holder.tvMidValue.setTextColor(getCompatColor(R.color.paper_main_text))
            }else{
                holder.tvMidValue.setTextColor(getCompatColor(R.color.trade_pnl_paper_red))
            }
            // Both branches put buying power in the left column. Only the right column differs:
            // settled cash for cash accounts, and the risk control value from paperRiskLevel
            // otherwise.
            if(it.isCash){
                holder.tvLeftTitle.text = getCompatString(R.string.trade_buying_power)
                holder.tvLeftValue.text = it.paperBuyingPowerText
                holder.tvRightTitle.text = getCompatString(R.string.trade_settled_cash)
                holder.tvRightValue.text = it.paperSettledText
            }else{
                holder.tvLeftTitle.text = getCompatString(R.string.trade_buying_power)
                holder.tvLeftValue.text = it.paperBuyingPowerText
                holder.tvRightTitle.text = getCompatString(R.string.trade_risk_ctrl_val)
                holder.tvRightValue.text = NumberUtil.formatNumber(it.paperRiskLevel)
            }
        }
    }

    /**
     * Implemented by the host to carry out an account reset when the reset area is tapped.
     */
    interface OnPaperAssetHoldingHeaderListenter{
        fun reset()
    }
}
