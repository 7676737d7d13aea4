/*
 * Confirms that the reset was requested, as a result page with a fixed title, message and done
 * button. It does no presenter work.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.showResultPage

/**
 * The reset was asked for.
 */
class ResetPDTSuccessActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        showResultPage(getCompatString(R.string.trade_reset_pdt_title), getCompatString(R.string.trade_reset_pdt_success), getCompatString(R.string.detail_done))
    }
}
