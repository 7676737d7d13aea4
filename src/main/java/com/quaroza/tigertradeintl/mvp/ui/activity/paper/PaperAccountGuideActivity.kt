/*
 * Guide screen for opening a paper account: it lays out a full-screen page, closes on the back
 * icon, sends the open-account tap to the presenter and opens the terms page in an HTML viewer.
 * The presenter reports back through openVirtualAcccountSuccess, which toasts and closes the
 * screen, or through openVirtualAccountFail, which toasts the given message and leaves the screen
 * open.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.paper

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.paperAccountStatement
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PaperAccountGuideContract
import com.quaroza.tigertradeintl.mvp.presenter.PaperAccountGuidePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity

class PaperAccountGuideActivity : BaseInjectActivity<PaperAccountGuidePresenter>(), PaperAccountGuideContract.View {

    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_paper_account_guide)
        // The second argument is true in day mode and false in night mode.
        StatusBarUtil.fullScreen(this, DayNightModel.isNightMode().not())

        findViewById<ImageView>(R.id.iv_paper_account_guide_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_paper_account_guide).setOnClickListener {
            // presenter is nullable, so the tap does nothing if none was injected.
            presenter?.openVirtualAccount()
        }

        findViewById<TextView>(R.id.tv_paper_account_guide_terms).setOnClickListener {
            openHtmlActivity(this, paperAccountStatement)
        }
    }

    override fun showLoading() {
        // Picks the contract interface's showLoading rather than the base activity's; hideLoading
        // below does the same.
        super<PaperAccountGuideContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<PaperAccountGuideContract.View>.hideLoading()
    }

    override fun openVirtualAcccountSuccess() {
        ToastUtil.showToast(getCompatString(R.string.paper_open_paper_account_success))
        finish()
    }

    override fun openVirtualAccountFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
