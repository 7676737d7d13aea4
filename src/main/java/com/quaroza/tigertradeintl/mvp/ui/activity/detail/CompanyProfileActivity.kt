/*
 * Shows a stock's company profile: symbol, name, status and exchange in the toolbar, then the
 * website, description and business text. Both presenter requests are sent in loadDataOnResume, so
 * they repeat each time the screen resumes, and each answer fills its own views through the
 * contract callbacks. Description and business are HTML; a local helper indents paragraphs and
 * keeps line breaks before rendering them.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.CompanyProfileContract
import com.quaroza.tigertradeintl.mvp.presenter.CompanyProfilePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import kotlinx.android.synthetic.main.activity_company_profile.*

class CompanyProfileActivity : BaseInjectActivity<CompanyProfilePresenter>(),
    CompanyProfileContract.View {

    // Read with !! in initVariables, so the screen needs the key extra; it is passed to both
    // presenter calls.
    private lateinit var key: String

    override fun initVariables() {
        key = intent.getStringExtra("key")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_company_profile)
        iv_company_profile_back.setOnClickListener { finish() }
    }

    // Left empty because all requests are made in loadDataOnResume.
    override fun loadDataOnCreate() {
    }

    override fun loadDataOnResume() {
        presenter?.getStockDetail(key)
        presenter?.getProfile(key)
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        updateToolbar(stockDetail)
    }

    override fun getStockDetailFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun getProfileSuccess(stockProfile: StockProfile) {
        // Returns null for null or empty text, so an empty description clears its view, while the
        // placeholder below is shown only for null.
        val getHtmlSpanned = { rawText: String? ->
            if (!TextUtils.isEmpty(rawText)) {
                // Each paragraph is indented by four non-breaking spaces, and raw newlines become
                // <br/> because HTML would collapse them. Example: "<p>A\nB" becomes
                // "<p>&nbsp;&nbsp;&nbsp;&nbsp;A<br/>B".
                var newText = rawText!!.replace("<p>".toRegex(), "<p>&nbsp;&nbsp;&nbsp;&nbsp;")
                newText = newText.replace("\r\n|\n".toRegex(), "<br/>")
                fromHtml(newText)
            } else {
                null
            }
        }

        tv_company_profile_url.text = stockProfile.websiteUrl
        // The click does nothing when the URL is null or empty.
        tv_company_profile_url.setOnClickListener {
            if (!TextUtils.isEmpty(stockProfile.websiteUrl)) {
                openHtmlActivity(this, stockProfile.websiteUrl!!)
            }
        }

        if (stockProfile.description == null) {
            tv_company_profile_profile.text = getString(R.string.placehold_two)
        } else {
            tv_company_profile_profile.text = getHtmlSpanned(stockProfile.description)
        }

        if (stockProfile.business == null) {
            tv_company_profile_business.text = getString(R.string.placehold_two)
        } else {
            tv_company_profile_business.text = getHtmlSpanned(stockProfile.business)
        }
    }

    fun updateToolbar(stockDetail: StockDetail) {
        tv_company_profile_title_symbol.text = stockDetail.showSymbol
        // The name is shown in parentheses after the symbol.
        tv_company_profile_title_name.text = "(" + stockDetail.nameCN + ")"
        // The subtitle is changed only for non-empty text; null or empty text keeps whatever the
        // view showed before.
        stockDetail.statusAndTime?.let {
            if (!TextUtils.isEmpty(it)) {
                tv_company_profile_subtitle.text = it
            }
        }
        tv_company_profile_exchange.text = stockDetail.exchange
    }
}
