/*
 * Mutable header item; updateData swaps the asset, account id and virtual account together on the
 * same instance.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.VirtualUserAccount

data class ContestAssetHoldingHeaderData(
    var omnibusAsset: OmnibusAsset?,
    var accountId: String,
    var virtualUserAccount: VirtualUserAccount?
) {
    /**
     * These fields feed the data class's equals and hashCode, so both change after this call.
     */
    fun updateData(
        omnibusAsset: OmnibusAsset?,
        accountId: String,
        virtualUserAccount: VirtualUserAccount?
    ) {
        this.omnibusAsset = omnibusAsset
        this.accountId = accountId
        this.virtualUserAccount = virtualUserAccount
    }
}
