/*
 * Maps a chart x position to the financial item at that list position, handling only positions 0
 * to 2 and returning null otherwise.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse

internal object CashChartItemPicker : Function2<Int, List<FinancialsResponse.Item>, FinancialsResponse.Item?> {
    override fun invoke(xIndex: Int, data: List<FinancialsResponse.Item>): FinancialsResponse.Item? {
        when (xIndex) {
            0          -> {
                return data.firstOrNull()
            }
            1          -> {
                // With fewer than two items the loop never matches, so control drops to the final
                // return null; index 2 below works the same way.
                data.forEachIndexed { index, item ->
                    if (index == 1) {
                        return item
                    }
                }
            }
            2          -> {
                data.forEachIndexed { index, item ->
                    if (index == 2) {
                        return item
                    }
                }
            }
            else       -> {
                return null
            }
        }
        return null
    }
}
