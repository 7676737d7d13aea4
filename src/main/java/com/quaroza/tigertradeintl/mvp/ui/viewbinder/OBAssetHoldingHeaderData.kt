/*
 * Mutable holder for asset, holdings and GFV data. updateData replaces all three fields together,
 * and each may be null.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset

data class OBAssetHoldingHeaderData(var assets: OmnibusAsset?, var holdings: List<Holding>?,var gfv:GFVSummary?){

    fun updateData(assets: OmnibusAsset?, holdings: List<Holding>?,gfv:GFVSummary?){
        this.assets = assets
        this.holdings = holdings
        this.gfv = gfv
    }

}
