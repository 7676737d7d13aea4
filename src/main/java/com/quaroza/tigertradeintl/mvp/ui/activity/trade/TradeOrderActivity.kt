/*
 * Shows the user's orders in three tabbed pages: pending, filled and canceled. initViews sets the
 * layout, and initUI then creates one fragment per page. The fragments are added in the same order
 * as the titles in tabArray. PagesAdapter pairs each fragment with its title by index, and the tab
 * layout follows the pager.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePendingOrderFragment

import kotlinx.android.synthetic.main.activity_trade_order.*

/**
 * 交易单列表
 */
class TradeOrderActivity: BaseInjectActivity<IPresenter>() {

    // Index order must match the order of fragments: 0 pending, 1 filled, 2 canceled.
    private val tabArray = arrayOf(getCompatString(R.string.trade_pending),getCompatString(R.string.trade_filled),getCompatString(R.string.trade_order_canceled))
    private val fragments = arrayListOf<Fragment>()

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_order)
        initUI()
    }

    private fun initUI() {
        iv_trade_order_back.setOnClickListener {
            finish()
        }
        // Added in the order given by the PAGE_POSITION constants.
        fragments.add(Fragment.instantiate(this,TradePendingOrderFragment::class.java.name))
        fragments.add(Fragment.instantiate(this,TradeFilledOrderFragment::class.java.name))
        fragments.add(Fragment.instantiate(this,TradeCanceledOrderFragment::class.java.name))
        val pagesAdapter = PagesAdapter(supportFragmentManager, fragments, tabArray)
        vp_trade_order.adapter = pagesAdapter
        // With only three pages, a limit of 3 keeps every fragment alive while the user switches
        // tabs.
        vp_trade_order.offscreenPageLimit = 3
        tablayout_trade_order.setupWithViewPager(vp_trade_order)
    }

    // Positions of the three pages in the pager, matching the order in which initUI adds them.
    companion object {
        private const val PAGE_POSITION_PENDING = 0
        private const val PAGE_POSITION_FILLED = 1
        private const val PAGE_POSITION_CANCELED = 2
    }
}
