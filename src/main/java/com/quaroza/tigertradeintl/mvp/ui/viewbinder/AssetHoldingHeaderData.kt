/*
 * Mutable header state with nullable total assets and holdings, both replaced together.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets

data class AssetHoldingHeaderData(var totalAssets: TotalAssets?, var holdings: List<Holding>?) {

    /**
     * These are data-class properties, so equals and hashCode change after this call.
     */
    fun updateData(totalAssets: TotalAssets?, holdings: List<Holding>?) {
        this.totalAssets = totalAssets
        this.holdings = holdings
    }

}
