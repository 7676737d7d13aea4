/*
 * Models a chip-distribution response and works out the fraction of lots priced below a given
 * previous close.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CYQResponse(
        val ret: Int?,
        val serverTime: Long?,
        val item: Item?
) {
    data class CumPdfListItem(
            var price: Double, // 档位
            var lot: Long // 筹码数量
    )

    data class Item(
            val symbol: String?, // 股票代号
            val pressure: Double?, // 期现均线压力
            val support: Double?, // 期现均线支撑
            val avgPrice: Double?, // 平均成本
            val date: String?, // 更新日期
            var cumPdfList: List<CumPdfListItem>?
            ) {

        // 获利比例
        fun getProfitRatio(preClose: Double): Double {
            var loss: Long = 0
            var total: Long = 0
            // A null list or lots that sum to zero leave total at zero, so the result is 0.0.
            cumPdfList?.apply {
                forEach { total += it.lot }
                if (total != 0L) {
                    val sortedCumPdf = sortedWith(Comparator { ls, rs ->
                        ls.price.compareTo(rs.price)
                    })
                    for (i in sortedCumPdf.indices) {
                        // The list is sorted by ascending price, so lots are summed until the
                        // first price at or above preClose.
                        if (sortedCumPdf[i].price >= preClose) {
                            break
                        }
                        loss += sortedCumPdf[i].lot
                    }
                }
            }
            return if (total == 0L) {
                0.0
            } else {
                // Example: 100 lots at 9, 200 at 10 and 100 at 11 with preClose 10 give 100/400 =
                // 0.25.
                loss.toDouble() / total.toDouble()
            }
        }
    }

}
