/*
 * Runnable that shows a contract-detail guide notice anchored on the fragment's chart-combo
 * advanced icon, passing a callback that calls the fragment's showGuideNotice4.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper

/**
 * 新手引导
 */
class ShowGuideNotice2Runnable(private val fragment: QuoteDetailUsFragment) : Runnable {
    override fun run() {
        val activity = fragment.activity
        // Stops when detached or not resumed, so requireView below cannot throw.
        if (activity == null || !fragment.isResumed) return
        val quoteDetailPager = fragment.quoteDetailPager
        // A missing or scrolling pager drops the notice, and nothing here retries it.
        if (quoteDetailPager != null && !quoteDetailPager.isPageScrolling()) {
            val iv_contract_detail_chart_combo_advanced = fragment.requireView().findViewById<ImageView>(R.id.iv_contract_detail_chart_combo_advanced)
            GuideHelper.showContractDetailNotice2(activity, iv_contract_detail_chart_combo_advanced, false
            ) { fragment.showGuideNotice4() }
        }
    }
}
