/*
 * Shows a title and a text passed in the intent, with a back button and a button that opens the
 * deposit flow through AuthModel. After the base loading step, it queues an idle handler so the
 * contest guide tips are shown only once the main thread has no pending work.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.os.Looper
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import kotlinx.android.synthetic.main.activity_message_loading_page.*

class MessageLoadingPageActivity : BaseInjectActivity<IPresenter>() {

    private lateinit var title: String
    private lateinit var content: String

    override fun initVariables() {
        // Missing extras become empty strings, so both lateinit fields are set before initUI reads
        // them.
        title = intent.getStringExtra("title") ?: ""
        content = intent.getStringExtra("content") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_message_loading_page)
        initUI()
    }

    private fun initUI() {
        tv_message_loading_page_title.text = title
        tv_message_loading_page_content.text = content

        iv_message_loading_page_back.setOnClickListener {
            finish()
        }
        btn_message_loading_page_deposit_funds.setOnClickListener {
            AuthModel.gotoDeposit(this)
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Show the guide tips once the main thread is idle
        Looper.myQueue().addIdleHandler {
            GuideHelper.showContestInformationTips(this@MessageLoadingPageActivity)
            // Returning false removes the handler after its first run, so it does not fire on
            // every later idle.
            false
        }
    }
}
