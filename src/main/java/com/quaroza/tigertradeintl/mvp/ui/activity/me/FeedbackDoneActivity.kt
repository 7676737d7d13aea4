/*
 * Shows the shared result page with the feedback title, a thank-you text and a done button. The
 * default onDone finishes the activity on the button or back.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.showResultPage

/**
 * Thanks the user once a feedback has been sent.
 */
class FeedbackDoneActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        showResultPage(getCompatString(R.string.me_feedback_feedback), getCompatString(R.string.me_feedback_done_content), getCompatString(R.string.detail_done))
    }
}
