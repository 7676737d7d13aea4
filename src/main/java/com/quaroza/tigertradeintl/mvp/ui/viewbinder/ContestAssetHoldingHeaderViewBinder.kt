/*
 * Binds the header row of a contest paper-trading holdings list, built from a
 * ContestAssetHoldingHeaderData item and a ContestAssetHoldingHeaderViewHolder. onCreateViewHolder
 * inflates the header layout, and onBindViewHolder wires the order, analysis and rankings links to
 * the item's account. It then fills the asset figures from the item's OmnibusAsset. Two flags on
 * that asset, isLimitedUsdRegT and isDanger, drive both the alert icon on the total title and the
 * HTML content of the risk dialog that opens when the title is tapped.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getColorText
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperOrderActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import me.drakeet.multitype.ItemViewBinder

class ContestAssetHoldingHeaderViewBinder : ItemViewBinder<ContestAssetHoldingHeaderData, ContestAssetHoldingHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContestAssetHoldingHeaderViewHolder {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches the row
        // itself.
        return ContestAssetHoldingHeaderViewHolder(inflater.inflate(
                R.layout.list_header_contest_asset_holding,
                parent,
                false
        ))
    }

    override fun onBindViewHolder(holder: ContestAssetHoldingHeaderViewHolder, item: ContestAssetHoldingHeaderData) {
        // Shows the alert icon beside the total title when an asset or risk warning applies
        val updateWarning = { omnibusAsset: OmnibusAsset ->
            if (!warnAsset(omnibusAsset) && !warnRisk(omnibusAsset)) {
                // The no-warning branch still calls setTextViewDrawable, with resource 0, so each
                // bind updates the title rather than leaving what a prior bind set.
                holder.tvTotalTitle.setTextViewDrawable(0, 2, dp2px(8f))
            } else {
                holder.tvTotalTitle.setTextViewDrawable(R.mipmap.ic_trade_alert_serious, 2, dp2px(8f))
            }
        }
        val context = holder.itemView.context
        // Each click listener captures the context and item from this bind, so a rebind replaces
        // the target account.
        holder.llOrder.setOnClickListener {
            openTradePaperOrderActivity(context, item.accountId)
        }
        holder.llAnalysis.setOnClickListener {
            openTradePaperAnalysisActivity(context, item.accountId)
        }
        holder.llRankings.setOnClickListener {
            // A tap on rankings does nothing when virtualUserAccount or its rank_url is null.
            item.virtualUserAccount
                    ?.rank_url
                    ?.let {
                        openHtmlActivity(context, it)
                    }
        }
        // When omnibusAsset is null this block is skipped, so the text fields and the title's
        // click listener keep whatever a previous bind set.
        item.omnibusAsset
                ?.also { assets ->
                    holder.tvTotalTitle.text = String.format(getCompatString(R.string.trade_account_value_currency),
                            assets.mainCurrencyText)
                    holder.tvTotalValue.text = assets.getTotalAssetText(true)
                    holder.tvMidValue.text = NumberUtil.formatNumber(assets.unrealizedPnl)
                    // Both branches put buying power on the left. The right slot shows settled
                    // cash for cash accounts and the formatted paperRiskLevel otherwise.
                    if (assets.isCash) {
                        holder.tvLeftTitle.text = getCompatString(R.string.trade_buying_power)
                        holder.tvLeftValue.text = assets.paperBuyingPowerText
                        holder.tvRightTitle.text = getCompatString(R.string.trade_settled_cash)
                        holder.tvRightValue.text = assets.paperSettledText
                    } else {
                        holder.tvLeftTitle.text = getCompatString(R.string.trade_buying_power)
                        holder.tvLeftValue.text = assets.paperBuyingPowerText
                        holder.tvRightTitle.text = getCompatString(R.string.trade_risk_ctrl_val)
                        holder.tvRightValue.text = NumberUtil.formatNumber(assets.paperRiskLevel)
                    }
                    updateWarning(assets)
                    // The warning flags are read again at tap time from the captured assets, and
                    // the dialog opens only if one of them is set.
                    holder.tvTotalTitle.setOnClickListener {
                        val hasAssetWarning = warnAsset(assets)
                        val hasRiskWarning = warnRisk(assets)
                        if (hasAssetWarning || hasRiskWarning) {
                            val htmlBuilder = StringBuilder()
                            // In night mode both colours are the same #EEEEEE. By day, titles use
                            // the darker #303040 and body text uses #6E7982.
                            val grayColor = if (DayNightModel.isNightMode()) "#EEEEEE" else "#6E7982"
                            val darkColor = if (DayNightModel.isNightMode()) "#EEEEEE" else "#303040"
                            if (hasAssetWarning) {
                                htmlBuilder.append(getColorText(darkColor, getCompatString(R.string.trade_notice_asset_title)))
                                htmlBuilder.append("<br/>")
                                htmlBuilder.append(getColorText(grayColor, getCompatString(R.string.trade_content_assets_drop)))
                            }
                            if (hasRiskWarning) {
                                // The risk section is appended after any asset section, separated
                                // by two line breaks, and its body comes from the asset's
                                // riskNoticeText.
                                htmlBuilder.append("<br/><br/>")
                                htmlBuilder.append(getColorText(darkColor, getCompatString(R.string.trade_notice_risk_title)))
                                htmlBuilder.append("<br/>")
                                htmlBuilder.append(getColorText(grayColor, assets.riskNoticeText))
                            }

                            // fromHtml turns the assembled colour-tagged markup into styled text
                            // for the dialog.
                            val content = fromHtml(htmlBuilder.toString())
                            val builder = BaseExplainDialog(context)
                            builder.setTitle(getCompatString(R.string.trade_risk_alert))
                            builder.setContent(content)
                            builder.setBtnText(getCompatString(R.string.trade_dismiss))
                            // Confirming re-runs updateWarning on the same assets before
                            // dismissing, so the icon matches the flags as they stand then.
                            builder.setOnConfirm {
                                updateWarning(assets)
                                builder.dismiss()
                            }
                            builder.show()
                        }
                    }
                }
    }

    /**
     * Asset warning is on exactly when isLimitedUsdRegT is true.
     */
    private fun warnAsset(assets: OmnibusAsset) = assets.isLimitedUsdRegT

    /**
     * Risk warning is on exactly when isDanger is true.
     */
    private fun warnRisk(assets: OmnibusAsset) = assets.isDanger
}
