/*
 * Mutable header item wrapping a nullable OmnibusAsset, which updateData replaces in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset

data class PaperAssetHoldingHeaderData(var omnibusAsset: OmnibusAsset?) {
    fun updateData(omnibusAsset: OmnibusAsset?){
        this.omnibusAsset = omnibusAsset
    }
}
