/*
 * Picks the financial item shown at a chart x position: positions 0, 1 and 2 return the list
 * element at that position, while any other position returns null.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse

internal object IncomeChartItemPicker : Function2<Int, List<FinancialsResponse.Item>, FinancialsResponse.Item?> {
    override fun invoke(xIndex: Int, data: List<FinancialsResponse.Item>): FinancialsResponse.Item? {
        when (xIndex) {
            0      -> {
                return data.firstOrNull()
            }
            1      -> {
                // For position 1 on a list of one item, e.g. [a], no index equals 1, so the method
                // ends at the trailing null.
                data.forEachIndexed { index, item ->
                    if (index == 1) {
                        return item
                    }
                }
            }
            2      -> {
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
