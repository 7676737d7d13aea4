/*
 * Shows a pull-to-refresh list of trade ticks for one option contract, plus a trade button. initUI
 * reads the contract from the fragment arguments, binds a MultiTypeAdapter to the shared tickItems
 * list and passes refresh requests to the hosting OptionTradeDetailActivity. Results come back
 * through updateData, which ends the refresh, swaps the loading view for the list and rebuilds the
 * rows. initUI must run before updateData, because updateData uses the lateinit tickAdapter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.OptionTradeData
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailTimelyContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionTradeDetailTimelyPresenter
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionTradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionTickItemViewBinder
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog

import java.util.Locale

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OptionTradeDetailTimelyFragment: BaseInjectFragment<OptionTradeDetailTimelyPresenter>(), OptionTradeDetailTimelyContract.View {
    /**
     * The adapter holds this same list, so updateData changes it in place and then notifies the
     * adapter.
     */
    private val tickItems = Items()
    private lateinit var tickAdapter: MultiTypeAdapter
    private var tickItemViewBinder = OptionTickItemViewBinder()
    private lateinit var symbol: String
    private lateinit var strike: String
    /**
     * -1 marks an expiry that the arguments did not supply.
     */
    private var expiry: Long = -1
    private lateinit var right: String

    override fun getLayoutResId(): Int {
        return R.layout.fragment_option_trade_detail_timely
    }

    override fun initUI() {
        // Missing arguments fall back to empty strings, so each lateinit field is set once initUI
        // has run.
        symbol = arguments?.getString("symbol") ?: ""
        expiry = arguments?.getLong("expiry", -1) ?: -1
        strike = arguments?.getString("strike") ?: ""
        right = arguments?.getString("right") ?: ""

        tickAdapter = MultiTypeAdapter()
        tickAdapter.items = tickItems
        tickAdapter.register(OptionTradeData::class.java, tickItemViewBinder)

        val rvTickList = requireView().findViewById<RecyclerView>(R.id.rv_tick_list)
        rvTickList.layoutManager = LinearLayoutManager(context)
        rvTickList.adapter = tickAdapter

        // A refresh does not fetch anything here: the host activity loads the data, and the
        // spinner stops only when updateData is called.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_option_trade_detail_timely)
            .setOnRefreshListener {
                (activity as OptionTradeDetailActivity?)?.requestData()
            }
        // The button is visible only when an account is available and it has option-trade
        // permission.
        if (AuthModel.accountAvailable() && AuthModel.haveOptionTradePermission())
            requireView().findViewById<TextView>(R.id.tv_option_trade_button).visibility = View.VISIBLE
        else
            requireView().findViewById<TextView>(R.id.tv_option_trade_button).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_option_trade_button).setOnClickListener {
            //判断是否为模拟账户
            if (PaperAccountModel.isContestMode) {
                showStockTradeDialog()
            } else {
                // Outside contest mode, an account that is not a deposit account goes to the
                // account-opening guide instead of the trade dialog.
                if (AuthModel.isDeposit()) {
                    showStockTradeDialog()
                } else {
                    openOpenAccountGuideActivity(context)
                }
            }
        }
    }

    fun updateData(optionDetail: OptionDetail?) {
        // The refresh is finished even when the detail is null, so the spinner cannot hang. A null
        // detail leaves the list and the loading view unchanged.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_option_trade_detail_timely).finishRefresh()
        optionDetail?.apply {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_option_trade_detail_timely).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vi_option_trade_detail_loading).visibility = View.GONE
            tickItems.clear()
            // Null or empty trades still notify the adapter, so rows from the previous load are
            // removed.
            if (this.trades.isNullOrEmpty()) {
                tickAdapter.notifyDataSetChanged()
                return@apply
            }
            // Rows appear in the reverse of the trades order, so the list [t1, t2, t3] shows t3
            // first.
            tickItems.addAll(this.trades!!.reversed())
            tickAdapter.notifyDataSetChanged()
        }
    }

    private fun showStockTradeDialog() {
        val parent = activity
        if (parent != null && parent is OptionTradeDetailActivity) {
            // The right is lowercased with Locale.US, so "CALL" becomes "call" whatever the device
            // locale is.
            StockTradeDialog.newInstance(symbol, true, strike, expiry, right.lowercase(Locale.US)).show(parent.supportFragmentManager, "StockTradeDialog")
        }
    }
}
