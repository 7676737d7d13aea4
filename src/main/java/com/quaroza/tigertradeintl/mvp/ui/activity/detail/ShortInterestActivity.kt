/*
 * Shows the short-selling records of one symbol. The from extra picks one of two paths: "US", or
 * any other value for the HK path. initUI registers the header and row binders for that path, and
 * loadDataOnCreate makes the matching presenter request. Each success callback replaces all items
 * with a header built from the whole list, then either the records or an empty placeholder.
 * Failures only show a toast.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailAnalysisEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailAnalysisEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailAnalysisHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailAnalysisHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailAnalysisViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockHKAnalysisViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockHKDetailAnalysisHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockHKDetailAnalysisViewBinder
import kotlinx.android.synthetic.main.activity_short_interest.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShortInterestActivity : BaseInjectActivity<StockDetailAnalysisPresenter>(),
    StockDetailAnalysisContract.View {

    private lateinit var symbol: String
    /**
     * Only the exact value "US" selects the US path. Any other string falls into the HK branches.
     */
    private lateinit var from: String

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems: Items = Items()

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        from = intent.getStringExtra("from")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_short_interest)
        initUI()
    }

    private fun initUI() {
        iv_short_interest_back.setOnClickListener {
            finish()
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // ShortSelling rows get the binder for the chosen path. The header class registered here
        // must be the one the matching success callback adds, or that item has no binder.
        if (from == "US") {
            adapter.register(
                StockDetailAnalysisHeaderData::class.java,
                StockDetailAnalysisHeaderViewBinder()
            )
            adapter.register(ShortSelling::class.java, StockDetailAnalysisViewBinder())
        } else {
            adapter.register(
                StockHKDetailAnalysisHeaderData::class.java,
                StockHKDetailAnalysisViewBinder()
            )
            adapter.register(ShortSelling::class.java, StockHKAnalysisViewBinder())
        }
        // Registered on both paths because either success callback can add the empty placeholder.
        adapter.register(
            StockDetailAnalysisEmptyData::class.java,
            StockDetailAnalysisEmptyViewBinder()
        )
        rv_short_interest.layoutManager = LinearLayoutManager(this)
        rv_short_interest.adapter = adapter
        (rv_short_interest.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * This branch must agree with the one in initUI. For example, from = "US" calls
     * getShortInterest, whose success adds StockDetailAnalysisHeaderData, which is registered only
     * on the US path.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        if (from == "US") {
            presenter?.apply {
                getShortInterest(symbol)
            }
        } else {
            presenter?.apply {
                getHKShortInterest(symbol)
            }
        }
    }

    /**
     * The header is added even when the list is empty and receives the full list. An empty result
     * gives 2 items (header and placeholder), while 5 records give 6 items.
     */
    override fun getShortInterestSuccess(list: List<ShortSelling>) {
        dataItems.clear()
        dataItems.add(StockDetailAnalysisHeaderData(list))
        if (list.isEmpty()) {
            dataItems.add(StockDetailAnalysisEmptyData())
        } else {
            dataItems.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Items already shown are left as they are, and no retry happens here.
     */
    override fun getShortInterestFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Same as the US callback but with the HK header type. Rows use the ShortSelling binder
     * registered in the else branch of initUI.
     */
    override fun getHKShortInterestSuccess(list: List<ShortSelling>) {
        dataItems.clear()
        dataItems.add(StockHKDetailAnalysisHeaderData(list))
        if (list.isEmpty()) {
            dataItems.add(StockDetailAnalysisEmptyData())
        } else {
            dataItems.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getHKShortInterestFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
