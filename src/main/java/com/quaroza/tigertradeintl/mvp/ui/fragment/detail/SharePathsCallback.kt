/*
 * Builds the callback that gets the list of share paths. It serializes the list with GsonHelper
 * and opens the picture-share screen, then resets the same capture state as onShareCaptureReset.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.widget.detail.ContractDetailPrimary
import com.quaroza.tigertradeintl.widget.detail.HKStockDetailPortFundamental

internal inline val QuoteDetailHkFragment.onSharePathsCompleted:Function1<List<String>,Unit>
    get() ={
        val json = GsonHelper.toJson(it)
        if (json != null) {
            // When toJson returns null no screen opens, but the capture state below is still
            // reset.
            openPicShareActivity(context, json)
        }
        view!!.findViewById<HKStockDetailPortFundamental?>(R.id.fundamental_contract_hk_detail)?.updateArrowVisibility(true)
        view!!.findViewById<ContractDetailPrimary>(R.id.vi_contract_hk_detail_primary).setInShareCapture(false)
        isShare = false
    }
