/*
 * Handles the first button of a rights-offering dialog by opening the info-center detail screen.
 * That screen gets a fixed title and an explanation formatted from the stock's rights data.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openInfoCenterDetailActivity

internal class RightsOfferingBtn1OnClick(private val stockDetail: StockDetail,
                                         private val context: Context) : (() -> Unit) -> Unit {
    /**
     * This handler does not call cancelDialog, so it never closes the dialog itself.
     */
    override fun invoke(cancelDialog: () -> Unit) {
        val title = getCompatString(R.string.contract_rights_offering_view_detail_title)
        // rights must be non-null here, because a null value throws NullPointerException before
        // the screen opens. Its symbol fills both the first and third placeholders.
        val content = stockDetail.run {
            String.format(getCompatString(R.string.detail_right_offering_explain),
                    rights!!.symbol, rights!!.rightsSymbol, rights!!.symbol)
        }
        openInfoCenterDetailActivity(context, title, content)
    }
}
