/*
 * Shows a title and body text that the launcher passes in the intent, with a back icon that closes
 * the screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.InfoCenterDetailPresenter

class InfoCenterDetailActivity : BaseInjectActivity<InfoCenterDetailPresenter>(), InfoCenterDetailContract.View{

    companion object {
        /**
         * The launcher must put its extras under these exact keys.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
    }

    private lateinit var title: String
    private lateinit var content: String

    /**
     * initViews reads these lateinit fields, so they have to be assigned first; otherwise reading
     * them throws UninitializedPropertyAccessException.
     */
    override fun initVariables() {
        title = intent.getStringExtra(KEY_TITLE)
        content = intent.getStringExtra(KEY_CONTENT)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_info_center_detail)
        findViewById<ImageView>(R.id.iv_info_center_detail_back).setOnClickListener {
            finish()
        }
        // The text is set once when the views are created and is not refreshed afterwards.
        findViewById<TextView>(R.id.tv_info_center_detail_title).text = title
        findViewById<TextView>(R.id.tv_info_center_detail_content).text = content
    }

}
