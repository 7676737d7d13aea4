/*
 * Renders a stock-detail card that lists either an ETF's recent constituent share changes or its
 * largest holdings, using one inflated layout whose header, rows and title tap action are
 * rewritten by whichever update method is called. Each update clears the row container, relabels
 * the shared header columns, toggles the views the other mode uses, then inflates one row per item
 * up to a fixed cap. Holding rows also get a coloured bar whose width comes from getLineLength.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.ui.openConstituentETFActivity
import com.quaroza.tigertradeintl.mvp.ui.openConstituentETFChangeActivity
import kotlinx.android.synthetic.main.layout_stock_detail_port_etf_constituent.view.*
import kotlin.math.abs

class StockDetailPortETFConstituent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Inflating with this as the parent attaches the layout here, so the synthetic view
        // references used by both update methods resolve only after construction.
        View.inflate(context, R.layout.layout_stock_detail_port_etf_constituent, this)
    }

    fun updateETFChange(symbol: String, etfChangeResponse: ETFConstituentChgResponse) {
        tv_stock_detail_port_etf_constituent_sub_title.text =
            getCompatString(R.string.detail_etf_cons_chg)
        // Clearing first means a repeated call replaces the rows instead of appending, and the
        // childCount cap below counts only rows added in this call.
        ll_stock_detail_port_etf_constituent_container.removeAllViews()
        tv_stock_detail_port_etf_constituent_header1.text =
            getCompatString(R.string.detail_etf_cons_date)
        // The header row is shared with updateETFHolding, which hides the second column and shows
        // the sell/buy row, so this mode must restore both.
        tv_stock_detail_port_etf_constituent_header2.visibility = View.VISIBLE
        tv_stock_detail_port_etf_constituent_header2.text =
            getCompatString(R.string.detail_etf_cons_chg_symbol)
        tv_stock_detail_port_etf_constituent_header3.text =
            getCompatString(R.string.detail_etf_cons_chg_shares)
        ll_stock_detail_port_etf_constituent_holding_sell_buy.visibility = View.GONE
        // Every item is iterated but only the first five add rows; the last-updated label takes
        // its date from the first item, and stays unchanged if the list is empty.
        etfChangeResponse.items.forEachIndexed { index, hold ->
            if (ll_stock_detail_port_etf_constituent_container.childCount < 5) {
                if (index == 0) {
                    tv_stock_detail_port_etf_constituent_last_updated.text =
                        String.format(
                            getCompatString(R.string.detail_etf_cons_last_updated),
                            hold.formatDate()
                        )
                }
                // With a null parent the row root's XML layout attributes are not applied; addView
                // later gives it the container's default params.
                val change: View = LayoutInflater.from(context).inflate(
                    R.layout.list_item_etf_constituent_change,
                    null,
                    false
                )
                val date = change.findViewById<TextView>(R.id.tv_stock_detail_port_etf_constituent_change_date)
                val holdingSymbol = change.findViewById<TextView>(R.id.tv_stock_detail_port_etf_constituent_change_symbol)
                val shares = change.findViewById<TextView>(R.id.tv_stock_detail_port_etf_constituent_change_shares)
                date.text = hold.formatDate()
                holdingSymbol.text = hold.symbol
                // withSign = true prefixes positive changes with a sign, so buys and sells read
                // differently.
                shares.text = NumberUtil.doubleToStringWithUnit(
                    hold.changeSharesHold,
                    false, withSign = true
                )
                ll_stock_detail_port_etf_constituent_container.addView(change)
            }
        }
        fl_stock_detail_port_etf_constituent_title.setOnClickListener {
            openConstituentETFActivity(context, symbol)
        }
    }

    fun updateETFHolding(symbol: String, etfHoldingResponse: ETFConstituentHoldingResponse) {
        tv_stock_detail_port_etf_constituent_sub_title.text =
            getCompatString(R.string.detail_etf_cons_stock)
        ll_stock_detail_port_etf_constituent_container.removeAllViews()
        tv_stock_detail_port_etf_constituent_header1.text =
            getCompatString(R.string.detail_etf_cons_stock_name)
        tv_stock_detail_port_etf_constituent_header2.visibility = View.GONE
        tv_stock_detail_port_etf_constituent_header3.text =
            getCompatString(R.string.detail_etf_cons_stock_ratios)
        ll_stock_detail_port_etf_constituent_holding_sell_buy.visibility = View.VISIBLE

        tv_stock_detail_port_etf_constituent_last_updated.text =
            String.format(
                getCompatString(R.string.detail_etf_cons_last_updated),
                etfHoldingResponse.item.formatDate()
            )

        // The largest weight is picked by absolute value, e.g. weights -12.0 and 8.0 give -12.0;
        // getLineLength takes its abs. An empty list yields null, so maxLineValue falls back to
        // 0.0.
        val max = etfHoldingResponse.item.items.maxByOrNull { item -> abs(item.weight) }
        val maxLineValue = max?.weight ?: 0.0
        // At most ten holding rows are added, in the order the response lists them.
        etfHoldingResponse.item.items.forEach { holding ->
            if (ll_stock_detail_port_etf_constituent_container.childCount < 10) {
                val item: View = LayoutInflater.from(context).inflate(
                    R.layout.list_item_etf_constituent_holding,
                    null,
                    false
                )

                val itemName = item.findViewById<TextView>(R.id.tv_item_etf_constituent_holding_name)
                val itemRatios = item.findViewById<TextView>(R.id.tv_item_etf_constituent_holding_ratios)
                val lineV = item.findViewById<View>(R.id.line_item_etf_constituent_holding)
                itemName.text = holding.symbol + "(" + holding.name + ")"
                itemRatios.text = NumberUtil.doubleToPercentText(holding.weight)

                // Negative weights get a separate colour so short positions stand out from long
                // ones.
                lineV.background =
                    if (holding.weight < 0)
                        getDrawable(R.color.detail_etf_constituent_holding_negative)
                    else
                        getDrawable(R.color.base_link_color)

                // The bar's layout params are edited and reassigned so the new width is applied on
                // the next layout pass.
                val params = lineV.layoutParams
                params.width = getLineLength(holding.weight, maxLineValue)
                lineV.layoutParams = params
                ll_stock_detail_port_etf_constituent_container.addView(item)
            }
        }
        // The arrow and title tap are enabled only when there are more holdings than the ten
        // shown; otherwise the listener set by an earlier call is cleared.
        if (etfHoldingResponse.item.items.size > 10) {
            iv_stock_detail_port_etf_constituent_arrow.visibility = View.VISIBLE
            fl_stock_detail_port_etf_constituent_title.setOnClickListener {
                openConstituentETFChangeActivity(context, symbol, "holding")
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift
            // between states.
            iv_stock_detail_port_etf_constituent_arrow.visibility = View.INVISIBLE
            fl_stock_detail_port_etf_constituent_title.setOnClickListener(null)
        }
    }

    // Bar width scaled to the largest absolute weight when it exceeds 1, never less than 1px
    private fun getLineLength(weight: Double, maxValue: Double): Int {
        // The full bar length is 260dp converted to pixels, the width a bar reaches when its
        // weight equals the maximum.
        val allLength = dp2px(260F)
        // Example: max 25.0 and weight 5.0 give 0.2 of the full length. If the max is 1 or less
        // (or 0.0 from an empty list), the weight itself is the fraction, so 0.3 gives 0.3 of the
        // full length.
        val value = if (abs(maxValue) > 1) abs(weight) / abs(maxValue) * allLength else abs(weight)*allLength
        val intValue = value.toInt()
        // Truncation can give 0 for tiny weights; returning 1 keeps a visible sliver.
        return if (intValue != 0) intValue else 1
    }
}
