/*
 * Shows the orders screen: a back button and three swipeable pages listing pending, filled and
 * canceled orders, joined to a tab strip. initViews sets the layout before initUI builds the
 * pages, because the synthetic view references only resolve once that layout is set. The titles in
 * tabArray and the fragments list must stay in the same order so each tab label matches its page.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBPendingOrderFragment
import kotlinx.android.synthetic.main.activity_trade_order.*

/**
 * Orders
 */


class TradeOBOrderActivity : BaseInjectActivity<IPresenter>(){


  // Tab titles are built when the activity object is constructed, before any lifecycle call, and
  // follow pending, filled, canceled order.
  private val tabArray = arrayOf(
    getCompatString(R.string.trade_pending),
    getCompatString(R.string.trade_filled),
    getCompatString(R.string.trade_order_canceled)
  )

  // Filled only by initUI, in the same order as tabArray; the adapter pages through this list.
  private val fragments = ArrayList<Fragment>()


  //******************** LIFECYCLE ********************//

  override fun initVariables() {}
  override fun initViews(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_trade_order)
    initUI()
  }

  //******************** UI ********************//

  private fun initUI() {
    findViewById<ImageView>(R.id.iv_trade_order_back).setOnClickListener {
      finish()
    }
    fragments.add(TradeOBPendingOrderFragment())
    fragments.add(TradeOBFilledOrderFragment())
    fragments.add(TradeOBCanceledOrderFragment())
    val adapter = PagesAdapter(
      supportFragmentManager,
      fragments,
      tabArray
    )
    vp_trade_order.adapter = adapter
    // With three pages, a limit of 3 keeps every page alive while swiping instead of recreating
    // the lists.
    vp_trade_order.offscreenPageLimit = 3

    // Bound after the adapter is set, so the tab strip reflects the pager's pages.
    tablayout_trade_order.setupWithViewPager(vp_trade_order)
  }






}
