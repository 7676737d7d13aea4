/*
 * Shows the paper-trading orders of one account in three swipeable tabs: pending, filled and
 * canceled. initVariables reads the account id from the launching intent. initViews sets the
 * layout and status bar color, then calls initUI. initUI builds one fragment per tab with that id,
 * passes them with the tab titles to a PagesAdapter on the ViewPager, and ties the TabLayout to
 * that pager.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperPendingOrderFragment
import kotlinx.android.synthetic.main.activity_trade_paper_order.*

class TradePaperOrderActivity: BaseInjectActivity<IPresenter>() {
    private lateinit var accountId: String

    private val tabArray = arrayOf(getCompatString(R.string.trade_pending),
            getCompatString(R.string.trade_filled), getCompatString(R.string.trade_order_canceled))
    // 存储 3 个 fragment
    private val fragments = ArrayList<Fragment>()

    override fun initVariables() {
        // The !! throws if the launching intent has no "accountId" string extra, so every caller
        // must send it; initUI reads this field, so it must be set before then.
        accountId = intent.getStringExtra("accountId")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_paper_order)
        StatusBarUtil.setStatusBar(this, getCompatColor(R.color.paper_statusbar), false, isFullMode())

        initUI()
    }

    private fun initUI() {
        iv_trade_paper_order_back.setOnClickListener { finish() }

        // 初始化 fragment 及 adapter
        fragments.add(TradePaperPendingOrderFragment.newInstance(accountId))
        // Fragments are added in the same order as the titles in tabArray: pending, filled,
        // canceled.
        fragments.add(TradePaperFilledOrderFragment.newInstance(accountId))
        fragments.add(TradePaperCanceledOrderFragment.newInstance(accountId))

        val adapter = PagesAdapter(supportFragmentManager, fragments, tabArray)
        vp_trade_paper_order.adapter = adapter
        // A limit of 3 covers every page here, so all three fragments are kept when the user
        // switches tabs.
        vp_trade_paper_order.offscreenPageLimit = 3
        tablayout_trade_paper_order.setupWithViewPager(vp_trade_paper_order)
    }

    companion object {
        // 现有的 3 个页面
        private const val PAGE_POSITION_PENDING = 0
        private const val PAGE_POSITION_FILLED = 1
        private const val PAGE_POSITION_CANCELED = 2
    }
}
