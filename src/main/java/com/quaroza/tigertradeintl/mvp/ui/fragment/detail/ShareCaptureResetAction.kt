/*
 * Builds a lambda that ends share capture: it shows the fundamental panel's arrows again if that
 * panel exists, takes the primary header out of share-capture mode and clears isShare.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.ContractDetailPrimary
import com.quaroza.tigertradeintl.widget.detail.HKStockDetailPortFundamental

internal inline val QuoteDetailHkFragment.onShareCaptureReset: () -> Unit
    get() = {
        view!!.findViewById<HKStockDetailPortFundamental?>(R.id.fundamental_contract_hk_detail)?.updateArrowVisibility(true)
        view!!.findViewById<ContractDetailPrimary>(R.id.vi_contract_hk_detail_primary).setInShareCapture(false)
        isShare = false
    }
