/*
 * Shows the profit-and-loss detail for one holding. It reads the symbol and the option and HK
 * flags from the intent, then builds the header, the labels and a two-tab layout. On every resume
 * it asks the presenter for the stock quote and the position, and the success callbacks fill the
 * header and the P&L views. Realized P&L comes in separately through updateRealizedPnL. The tabs
 * swap between a transaction fragment and a dividend-history fragment, and each receives the
 * symbol through IPnlDetailFragment.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.hide
import com.quaroza.tigertradeintl.app.utils.showHide
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.PnlDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailDividendHistoryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailTransactionFragment
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout
import timber.log.Timber

class PnlDetailActivity : BaseInjectActivity<PnlDetailPresenter>(), PnlDetailContract.View {
    companion object {
        /**
         * Tab indices follow the order of titles passed to initTabs. Their string forms, "0" and
         * "1", are also the fragment tags in switchFragment.
         */
        const val TAB_TRANSACTION = 0
        const val TAB_DIVIDEND_HISTORY = 1
    }

    /**
     * The full symbol from the intent. For options this includes expiry, strike and right, and it
     * is what position lookup and the fragments receive.
     */
    private lateinit var symbol: String
    /**
     * Only the first space-separated token for options, such as "XYZ" out of "XYZ <expiry> 150 C".
     * Used for the quote request, the option title and opening contract detail.
     */
    private lateinit var localSymbol: String
    private var isOption = false
    private var isHK = false
    /**
     * Starts at TAB_TRANSACTION, so the first switchFragment call in initViews shows transactions.
     */
    private var currentTab = 0
    private val pnlDetailTransactionFragment by lazy { PnlDetailTransactionFragment() }
    private val pnlDetailDividendHistoryFragment by lazy { PnlDetailDividendHistoryFragment() }
    /**
     * Null until the first switchFragment call. After that it is the visible fragment that gets
     * hidden on the next switch.
     */
    private var currentFragment: Fragment? = null

    override fun initVariables() {
        // The "symbol" extra is required, because !! throws if the caller omits it.
        symbol = intent.getStringExtra("symbol")!!
        isOption = intent.getBooleanExtra("isOption", false)
        isHK = intent.getBooleanExtra("isHK", false)
        localSymbol = if (isOption) symbol.split(" ").firstOrNull() ?: symbol else symbol
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pnl_detail)
        findViewById<ImageView>(R.id.iv_pnl_detail_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_pnl_detail_market).setOnClickListener {
            openContractDetailActivity(this, localSymbol)
        }
        findViewById<BaseTabLayout>(R.id.tablayout_pnl_detail).initTabs(arrayListOf(
                getCompatString(R.string
                        .trade_transaction), getCompatString(R.string.trade_dividend_history))) {
            // Re-selecting the tab that is already active does nothing, so its fragment is not
            // reloaded.
            if (currentTab != it) {
                currentTab = it
                switchFragment()
            }
        }
        if (isOption) {
            findViewById<TextView>(R.id.tv_pnl_detail_position_title).text = getCompatString(R.string.trade_quantity_of_contracts_held)
        }
        if (isHK) {
            findViewById<TextView>(R.id.tv_item_pnl_detail_currency).text = getCompatString(R.string.trade_stock_pl_hkd)
        }
        switchFragment()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // The quote uses the underlying symbol, while the position uses the full option symbol.
        // Both requests repeat on every resume, so returning to the screen refreshes them.
        presenter?.getStockDetail(localSymbol, isHK)
        presenter?.getIndividualPosition(symbol)
    }

    private fun switchFragment() {
        var f: Fragment? = null

        // Each branch returns early when the requested fragment type is already showing.
        if (currentTab == TAB_TRANSACTION) {
            if (currentFragment is PnlDetailTransactionFragment) return
            f = pnlDetailTransactionFragment
        } else if (currentTab == TAB_DIVIDEND_HISTORY) {
            if (currentFragment is PnlDetailDividendHistoryFragment) return
            f = pnlDetailDividendHistoryFragment
        }

        if (f != null) {
            // Checks the FragmentManager for a fragment tagged with the tab index. If one exists,
            // for example one restored by the system, it is reused instead of adding the lazy
            // instance a second time.
            val existing = supportFragmentManager.findFragment(currentTab.toString())
            if (existing == null) {
                add(supportFragmentManager,  f, R.id.fl_pnl_detail_container, currentTab.toString(), false)
                // The new fragment is added before the previous one is hidden. On the very first
                // switch there is nothing to hide.
                currentFragment?.hide()
            } else {
                f = existing
                currentFragment?.let { showHide(f, it) }
            }
            // The newly shown fragment becomes current. It is asked to load the symbol on every
            // switch to it, so going back to a tab reloads its data.
            currentFragment = f
            (f as? IPnlDetailFragment)?.loadData(symbol)
        }
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        // Option titles come from parsing the symbol rather than from the quote's name fields.
        if (isOption) {
            findViewById<TextView>(R.id.tv_pnl_detail_title).text = getOptionTitle()
        } else {
            findViewById<TextView>(R.id.tv_pnl_detail_title).text = stockDetail.showSymbol + "(" + stockDetail.nameCN + ")"
        }
        findViewById<TextView>(R.id.tv_pnl_detail_symbol_name).text = stockDetail.showSymbol
        findViewById<TextView>(R.id.tv_pnl_detail_price).text = stockDetail.latestPriceText
        findViewById<TextView>(R.id.tv_pnl_detail_change).text = stockDetail.changeText
        findViewById<TextView>(R.id.tv_pnl_detail_change_ratio).text = stockDetail.changeRatioText

        // Price, change and ratio all share the single changeColor from the quote.
        findViewById<TextView>(R.id.tv_pnl_detail_price).setTextColor(stockDetail.changeColor)
        findViewById<TextView>(R.id.tv_pnl_detail_change).setTextColor(stockDetail.changeColor)
        findViewById<TextView>(R.id.tv_pnl_detail_change_ratio).setTextColor(stockDetail.changeColor)
    }

    override fun getStockDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getIndividualPositionSuccess(holding: Holding) {
        showPositionOrPnl()
        findViewById<TextView>(R.id.tv_pnl_detail_unrealized_pl).text = holding.unrealPnlText
        findViewById<TextView>(R.id.tv_pnl_detail_unrealized_pl).setTextColor(holding.unrealPnl.getMarketColor())
        findViewById<TextView>(R.id.tv_pnl_detail_eps).text = holding.epsText
        // EPS is coloured by the sign of unrealized P&L, not by its own value.
        findViewById<TextView>(R.id.tv_pnl_detail_eps).setTextColor(holding.unrealPnl.getMarketColor())
        findViewById<TextView>(R.id.tv_pnl_detail_avg_cost).text = holding.averageCostPerShareText
        findViewById<TextView>(R.id.tv_pnl_detail_position).text = holding.positionText
        findViewById<TextView>(R.id.tv_pnl_detail_market_value).text = holding.marketValueText
    }

    override fun getIndividualPositionFail(msg: String) {

    }

    /**
     * Shows the realized figure with 3,3 passed to formatNumber for HK and 2,2 otherwise. Calling
     * it also reveals the P&L panels, just as a position result does.
     */
    fun updateRealizedPnL(pnl: Double) {
        showPositionOrPnl()
        if (isHK) {
            findViewById<TextView>(R.id.tv_pnl_detail_realized_pl).text = NumberUtil.formatNumber(pnl, 3, 3)
        } else {
            findViewById<TextView>(R.id.tv_pnl_detail_realized_pl).text = NumberUtil.formatNumber(pnl, 2, 2)
        }
        findViewById<TextView>(R.id.tv_pnl_detail_realized_pl).setTextColor(pnl.getMarketColor())
    }

    /**
     * Whichever of the position or realized P&L arrives first replaces the empty label with the
     * P&L and tab sections.
     */
    private fun showPositionOrPnl() {
        findViewById<TextView>(R.id.tv_pnl_detail_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_pnl_detail_pnl).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_pnl_detail_transaction_dividend).visibility = View.VISIBLE
    }

    // Option symbols are space-separated: underlying, expiry (yyyyMMdd), strike, right
    private fun getOptionTitle(): String {
        // Builds a title like "XYZ $150 C <MMM dd> Exp". The year is dropped when the formatted
        // date contains the current year. A symbol with fewer than four parts, or an unparsable
        // expiry, is logged and the raw symbol is returned instead.
        try {
            val list = symbol.split(" ")
            val expiry = list[1]
            val strike = list[2]
            val right = list[3]
            val date = TimeUtil.fromString(expiry, "yyyyMMdd")
            var dateStr = TimeUtil.toString(date, "MMM dd, yyyy")
            if (dateStr.contains(TimeUtil.getCurrentYear())) {
                dateStr = TimeUtil.toString(date, "MMM dd")
            }
            return localSymbol + " $" + strike + " " + right + " " + dateStr + " Exp"
        } catch (e: Exception) {
            Timber.e(e)
        }
        return symbol
    }

    /**
     * Hosted tab fragments implement this to receive the symbol. A fragment that does not
     * implement it is shown but never asked to load.
     */
    interface IPnlDetailFragment {
        fun loadData(symbol: String)
    }

}
