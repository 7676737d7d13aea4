/*
 * Models one investment-theme entry, and the companion builds one from a TigerETF item by copying
 * its fields one to one.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 *  @Description: 投主题数据实体类
 */
data class ThemeInvestData(
    val id: Int,
    val name: String,
    val symbol: String,
    val pic_url: String? = null,
    val description: String? = null
) {
    companion object {
        /**
         * Nulls in the source pass through unchanged; the null defaults apply only when callers
         * leave those arguments out.
         */
        fun buildFromTigerETF(tigerETF: TigerETFResponse.TigerETFItems.TigerETF) : ThemeInvestData {
            return ThemeInvestData(
                id = tigerETF.id,
                name = tigerETF.name,
                symbol = tigerETF.symbol,
                pic_url = tigerETF.pic_url,
                description = tigerETF.description
            )
        }
    }


}
