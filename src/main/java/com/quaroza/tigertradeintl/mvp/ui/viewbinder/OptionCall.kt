/*
 * Holds one option chain entry together with its profit rate text, and a flag that tells the call
 * row binder to hide its divider.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse

data class OptionCall(
    val data: OptionChainResponse.OptionData?,
    val profitRate: String,
    val firstDownSharePrice: Boolean
) {
  //  买权图标的利润率与卖权互补
  fun getBuyProfitRate(): String {
    // Only the exact string "0.00%" becomes the placeholder; any other text, such as "0%", is
    // passed through unchanged.
    return if (profitRate == "0.00%") {
      getCompatString(R.string.placehold_two)
    } else profitRate
  }

  fun getSellProfitRate(): String {
    return if (profitRate == "0.00%") {
      getCompatString(R.string.placehold_two)
    } else {
      // The sell rate is the complement of the buy rate: "37.5%" is parsed as 37.5 and gives 100 -
      // 37.5 = 62.5, which is then formatted and given a "%" suffix.
      val rate = 100 - NumberUtil.parseDouble(profitRate.replace("%", ""))
      NumberUtil.formatNumber(rate) + "%"
    }
  }
}
