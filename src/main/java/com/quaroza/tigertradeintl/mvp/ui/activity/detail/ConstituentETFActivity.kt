/*
 * Shows an ETF's recent constituent share changes and its top holdings in one list, fetched by two
 * chained presenter requests. loadDataOnCreate asks for the change data. Its success callback
 * rebuilds the shared dataItems list with a header and up to five change rows, then asks for the
 * holdings. The holdings callback appends a header and up to ten holding rows. The adapter is
 * refreshed only when the holding request ends, by success or failure, and it maps each item class
 * to its own view binder.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFContract
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentETFPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentChangeHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentChangeHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentChangeViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingViewBinder

import kotlin.math.abs

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ConstituentETFActivity : BaseInjectActivity<ConstituentETFPresenter>(), ConstituentETFContract.View {

    /**
     * Read from the launching intent; it must be set before loadDataOnCreate sends it to the
     * presenter.
     */
    private lateinit var symbol: String

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_constituent_etf)
        initUI()
    }

    /**
     * Backing list of the adapter; rows run change header, change rows, holding header, holding
     * rows.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    private fun initUI() {
        findViewById<ImageView>(R.id.iv_constituent_etf_back).setOnClickListener {
            finish()
        }
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        adapter.register(StockDetailETFConstituentChangeHeaderData::class.java, StockDetailETFConstituentChangeHeaderViewBinder())
        adapter.register(ETFConstituentChgResponse.ETFChgSharesHold::class.java, StockDetailETFConstituentChangeViewBinder())

        adapter.register(StockDetailETFConstituentHoldingHeaderData::class.java, StockDetailETFConstituentHoldingHeaderViewBinder())
        adapter.register(StockDetailETFConstituentHoldingData::class.java, StockDetailETFConstituentHoldingViewBinder())

        findViewById<RecyclerView>(R.id.rv_constituent_etf).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_constituent_etf).adapter = adapter
        (findViewById<RecyclerView>(R.id.rv_constituent_etf).itemAnimator as SimpleItemAnimator).run {
            supportsChangeAnimations  = false
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getETFConstituentChange(symbol)
    }

    override fun showLoading() {
        super<ConstituentETFContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<ConstituentETFContract.View>.hideLoading()
    }


    override fun getETFConstituentChangeSuccess(list: List<ETFConstituentChgResponse.ETFChgSharesHold>) {
        // Clearing drops any earlier rows, so each change response starts the list over; the
        // holdings are only appended afterwards.
        dataItems.clear()
        if (list.isNotEmpty()) {
            // The header takes its date from the first change entry and a flag that is true when
            // more than five entries came back; eight entries give a true flag and five rows.
            dataItems.add(StockDetailETFConstituentChangeHeaderData(list.first().formatDate(),symbol,list.size > 5))
            list.forEachIndexed() { index, holding ->
                if (index < 5){
                    dataItems.add(holding)
                }
            }
        }
        // Holdings are requested after the change rows are in place, even when the change list was
        // empty.
        presenter?.getETFConstituentHolding(symbol)
    }

    /**
     * On this path the holding request is never made and the adapter is not notified, so the list
     * on screen stays as it was.
     */
    override fun getETFConstituentChangeFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun getETFConstituentHoldingSuccess(list: List<ETFConstituentHoldingResponse.ETFHoldingItem>, date: String) {
        if (list.isNotEmpty()){
            dataItems.add(StockDetailETFConstituentHoldingHeaderData(date,symbol,list.size>10))
            // Picks the entry with the largest absolute weight but keeps its signed value: weights
            // 3.0 and -5.0 give -5.0. The 0.0 fallback cannot be reached, because the list is not
            // empty here.
            val maxValue = list.maxByOrNull { abs(it.weight) }?.weight?:0.0
            list.forEachIndexed() { index, it ->
                if (index < 10){
                    // Only the first ten holdings, in the order received, become rows, and each
                    // carries the same maxValue.
                    dataItems.add(StockDetailETFConstituentHoldingData(it.symbol,it.name,it.weight,maxValue))
                }
            }
        }
        // The adapter is notified only once the holding request ends, so change rows appear on screen
        // together with the holdings.
        adapter.notifyDataSetChanged()

    }

    override fun getETFConstituentHoldingFail(msg: String?) {
        // Notifying here still shows the change rows built earlier, though no holding section is
        // added.
        adapter.notifyDataSetChanged()
        ToastUtil.showToast(msg)
    }

}
