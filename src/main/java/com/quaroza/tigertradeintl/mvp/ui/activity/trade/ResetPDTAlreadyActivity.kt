package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.showResultPage

/**
 * The reset was used already, on the extra "date", so no other one can be asked for.
 */
class ResetPDTAlreadyActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        val date = intent.getStringExtra("date") ?: ""
        showResultPage(getCompatString(R.string.trade_reset_pdt_title), String.format(getCompatString(R.string.trade_reset_pdt_already), date), getCompatString(R.string.detail_done))
    }
}
