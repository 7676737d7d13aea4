/*
 * Shows a list of per-stock profit and loss records from the presenter, which the user can sort by
 * totalPnl and filter by a typed keyword. loadDataOnCreate and every edit of the search box ask
 * the presenter for data. The presenter answers through getStockPnlSuccess or getStockPnlFail. A
 * successful answer is stored in list, and updateData rebuilds dataItems, which the adapter
 * shares. The sort header only flips sortState and re-sorts the stored list, with no new request.
 * A list of exactly 100 entries gets a trailing marker row, and a null or empty list shows a
 * single empty-state row.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeOBStockPnlContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBStockPnlPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPOnly100Stocks
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPOnly100StocksItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBStockPnlItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlEmptyViewBinder

import kotlinx.android.synthetic.main.activity_trade_ob_stock_pnl.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeOBStockPnlActivity: BaseInjectActivity<TradeOBStockPnlPresenter>(), TradeOBStockPnlContract.View {
    /**
     * Starts descending, and each header click flips it between the two companion constants.
     */
    private var sortState = SORT_STATE_PNL_DOWN
    /**
     * Latest presenter result, null until the first success. The order it arrives in is never
     * shown directly.
     */
    private var list: List<StockPnlData>? = null
    private var searchKeyword: String? = null
    /**
     * This same Items instance becomes the adapter's items, so updateData changes it in place and
     * then notifies.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_ob_stock_pnl)
        initUI()
    }

    private fun initUI() {
        iv_trade_ob_stock_pnl_back.setOnClickListener {
            finish()
        }
        iv_trade_ob_stock_pnl_clear.setOnClickListener {
            // Emptying the field fires afterTextChanged, which hides this button and reloads
            // without a keyword.
            edt_trade_ob_stock_pnl.setText("")
        }
        tv_trade_ob_stock_pnl_cumulative.setOnClickListener {
            // Any state other than UP switches to UP, so successive clicks alternate.
            when (sortState) {
                TradeOBStockPnlActivity.SORT_STATE_PNL_UP -> {
                    tv_trade_ob_stock_pnl_cumulative.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                    sortState= SORT_STATE_PNL_DOWN
                }
                else -> {
                    tv_trade_ob_stock_pnl_cumulative.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                    sortState = SORT_STATE_PNL_UP
                }
            }
            updateData()
        }
        edt_trade_ob_stock_pnl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke sends a request. A non-empty keyword is uppercased first, so
                // "abc" is sent as "ABC".
                searchKeyword = edt_trade_ob_stock_pnl.text.toString()
                iv_trade_ob_stock_pnl_clear.visibility = if (TextUtils.isEmpty(searchKeyword)) View.GONE else View.VISIBLE
                if(!TextUtils.isEmpty(searchKeyword)) {
                    getPresenter()?.getStockPnl(searchKeyword!!.toUpperCase())
                } else {
                    getPresenter()?.getStockPnl()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // updateData only ever adds these three item types, and each needs a binder registered
        // here.
        adapter.register(StockPnlData::class.java, TradeOBStockPnlItemViewBinder())
        adapter.register(TradeStockPnlEmptyData::class.java, TradeStockPnlEmptyViewBinder())
        adapter.register(TradeOBPOnly100Stocks::class.java, TradeOBPOnly100StocksItemViewBinder())
        rv_trade_ob_stock_pnl.layoutManager = LinearLayoutManager(this)
        rv_trade_ob_stock_pnl.adapter = adapter
        //解决adapter.notifyDataSetChanged() 修改后， item 内容闪动问题。
        (rv_trade_ob_stock_pnl.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_trade_ob_stock_pnl.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(r: RecyclerView, newState: Int) {
                super.onScrollStateChanged(r, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    val layoutManager = rv_trade_ob_stock_pnl.layoutManager as LinearLayoutManager
                    // Before the first successful load there is nothing to check.
                    list?:return
                    if(list?.size == 100) {
                        // With 100 stock rows, position 100 is the trailing marker. If the list
                        // comes to rest with it as the last visible item, the view scrolls back 40
                        // pixels toward the top.
                        if(layoutManager.findLastVisibleItemPosition() == 100){
                            rv_trade_ob_stock_pnl.smoothScrollBy(0,-40)
                        }
                    }
                }
            }
        })
    }

    /**
     * Rebuilds all rows from list. The sorted copy is what gets added, and list itself keeps the
     * presenter's order. For example, totalPnl values 5, -3, 2 show as -3, 2, 5 when UP and 5, 2,
     * -3 when DOWN.
     */
    private fun updateData() {
        dataItems.clear()
        if (list!=null&&list!!.isNotEmpty()){
            when(sortState){
                SORT_STATE_PNL_UP -> {
                    list!!.sortedBy {
                        it.totalPnl
                    }.forEach {
                        dataItems.add(it)
                    }
                }
                SORT_STATE_PNL_DOWN -> {
                    list!!.sortedByDescending {
                        it.totalPnl
                    }.forEach {
                        dataItems.add(it)
                    }
                }
            }
            // Only a size of exactly 100 adds the marker, so 99 or 101 entries do not.
            if(list!!.size == 100) {
                dataItems.add(TradeOBPOnly100Stocks())
            }
        }else{
            // Covers both a null list and an empty one.
            dataItems.add(TradeStockPnlEmptyData())
        }
        adapter.notifyDataSetChanged()
    }

    override fun loadDataOnCreate() {
        getPresenter()?.getStockPnl()
    }

    override fun getStockPnlSuccess(list: List<StockPnlData>) {
        // The date comes from QuoteTime.serverTime, formatted as MM/dd/yyyy into the
        // trade_last_updated template.
        tv_trade_ob_stock_pnl_update.text = String.format(getCompatString(R.string.trade_last_updated), TimeUtil.toString(QuoteTime.serverTime,"MM/dd/yyyy"))
        // Replaces the earlier result while keeping the current sortState.
        this.list = list
        updateData()
    }

    override fun getStockPnlFail(msg: String) {
        // The previous list and rows stay on screen.
        ToastUtil.showToast(msg)
    }

    override fun showLoading() {
        // Uses the contract interface's implementation, not the base activity's.
        super<TradeOBStockPnlContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradeOBStockPnlContract.View>.hideLoading()
    }

    companion object {
        const val SORT_STATE_PNL_UP = 1 //盈亏升序
        const val SORT_STATE_PNL_DOWN = 2    //盈亏降序
    }
}
