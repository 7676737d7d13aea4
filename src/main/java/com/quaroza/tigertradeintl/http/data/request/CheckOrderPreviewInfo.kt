package com.quaroza.tigertradeintl.http.data.request

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class CheckOrderPreviewInfo(
    val ret: Int,
    val serverTime: Long,
    val msg: String,
    val errorCode: Int = 0,
    val errorMsg: String,
    val warningText: String,
    val initMargin: Double,
    val initMarginBefore: Double,
    val maintMargin: Double,
    val maintMarginBefore: Double,
    val equityWithLoan: Double,
    val equityWithLoanBefore: Double,
    val commission: Double,
    val minCommission: Double,
    val maxCommission: Double,
    val commissionCurrency: String,
    val marginCurrency: String,
) {

    val initMarginText get() = NumberUtil.formatNumber(initMargin)

    /**
     * Shows the change, not the total: initMargin 1200 with initMarginBefore 1000 gives +200.
     */
    val marginText get() = NumberUtil.formatPriceWithSign(initMargin - initMarginBefore)

    val equityWithLoanMarginText get() = NumberUtil.formatNumber(equityWithLoan)

    fun isCommissionValid() = commission > 0 || minCommission > 0 || maxCommission > 0

    /**
     * A positive commission is shown alone; otherwise the min - max range is shown.
     */
    fun getCommissionText() = if (commission > 0) NumberUtil.formatNumber(commission) else NumberUtil.formatNumber(minCommission) + " - " + NumberUtil.formatNumber(maxCommission)

    fun isSucc() = ret == 0

    /**
     * With errorCode 0, msg carries the text instead of errorMsg.
     */
    val error get() = if (errorCode == 0) msg else errorMsg
}
