/*
 * Shows the pattern-day-trader explanation as a result page with no presenter work. Its button
 * leads on to the acknowledgment form.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.showResultPage
import com.quaroza.tigertradeintl.mvp.ui.openResetPDTAcknowledgmentActivity

/**
 * Explains the pattern-day-trader flag and its one reset, which the acknowledgment page then
 * requests.
 */
class ResetPDTActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        showResultPage(getCompatString(R.string.trade_reset_pdt_title), getCompatString(R.string.trade_pdt_content), getCompatString(R.string.trade_reset_pdt_next)) {
            openResetPDTAcknowledgmentActivity(this)
            // Finished so that Back from the acknowledgment form does not return to this
            // explanation.
            finish()
        }
    }
}
