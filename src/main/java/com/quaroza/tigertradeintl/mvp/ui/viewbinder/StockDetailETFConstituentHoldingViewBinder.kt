/*
 * Draws each constituent row as a symbol(name) label, a percent text and a horizontal bar whose
 * colour follows the weight's sign and whose width comes from getLineLength.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import me.drakeet.multitype.ItemViewBinder

import kotlin.math.abs

class StockDetailETFConstituentHoldingViewBinder :
	ItemViewBinder<StockDetailETFConstituentHoldingData, StockDetailETFConstituentHoldingViewHolder>() {

	override fun onCreateViewHolder(
		inflater: LayoutInflater,
		parent: ViewGroup
	): StockDetailETFConstituentHoldingViewHolder {
		val view = inflater.inflate(R.layout.list_item_etf_constituent_holding, parent, false)
		return StockDetailETFConstituentHoldingViewHolder(view)
	}

	override fun onBindViewHolder(
		holder: StockDetailETFConstituentHoldingViewHolder,
		item: StockDetailETFConstituentHoldingData
	) {
		holder.tv1.text = StringBuilder().apply {
			append(item.symbol)
			append("(")
			append(item.name)
			append(")")
		}.toString()
		holder.tv2.text = NumberUtil.doubleToPercentText(item.weight)
		// Zero and negative weights both take the negative colour.
		if (item.weight > 0) {
			holder.line.background = getDrawable(R.color.base_link_color)
		} else {
			holder.line.background = getDrawable(R.color.detail_etf_constituent_holding_negative)
		}
		// Assigning layoutParams back, not just mutating the width, is what makes the view request
		// a new layout.
		val layoutParams = holder.line.layoutParams
		layoutParams.width = getLineLength(item.weight, item.maxWeight)
		holder.line.layoutParams = layoutParams
	}

	/**
	 * Uses |weight|/|maxWeight| as the fraction of 260f.dp2px() when |maxWeight| > 1, so weight 5
	 * with max 12.5 gives 0.4; otherwise |weight| itself is the fraction, so 0.2 gives 0.2. The
	 * result is truncated, and 0 becomes 1 so a bar always shows.
	 */
	private fun getLineLength(weight: Double, maxWeight: Double): Int {
		val length = 260f.dp2px()
		val lineLength = if (abs(maxWeight) > 1) {
			length * (abs(weight) / abs(maxWeight))
		} else {
			length * abs(weight)
		}
		return if (lineLength.toInt() == 0) 1 else lineLength.toInt()
	}
}
