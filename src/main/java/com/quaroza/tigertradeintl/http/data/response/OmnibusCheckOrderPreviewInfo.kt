/*
 * Holds the values from an order check and turns them into display strings through NumberUtil; a
 * null assetPreview makes its two texts NumberUtil.INVALID_NUMBER.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class OmnibusCheckOrderPreviewInfo(
    val initMargin: Double,
    val commission: Double,
    val assetPreview: OmnibusAssetPreview?
) {
    fun isCommissionValid(): Boolean{
        // Zero or a negative commission counts as invalid.
        return commission > 0
    }

    val marginText: String get() {
        return NumberUtil.formatPriceWithSign(initMargin)
    }

    /**
     * Formats initMargin just as marginText does, so both return equal strings.
     */
    val initMarginText: String get() {
        return NumberUtil.formatPriceWithSign(initMargin)
    }

    fun getCommissionText() : String{
        return NumberUtil.formatNumber(commission, 0, 0, true)
    }

    val equityWithLoanMarginText: String get() {
        return assetPreview?.let{
            NumberUtil.formatNumber(it.equityWithLoan, 0, 0, true)
        }?: run{
            NumberUtil.INVALID_NUMBER
        }
    }

    val initMarginReqText: String get() {
        return assetPreview?.let{
            NumberUtil.formatNumber(it.initMarginReq, 0, 0, true)
        }?: run{
            NumberUtil.INVALID_NUMBER
        }
    }
}
