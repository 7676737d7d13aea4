/*
 * Shows a list of ETF rows headed by a banner of classification tags, with buttons for back,
 * settings, an explanation dialog and a manual refresh. Each resume reloads the leveraged-ETF
 * preference, asks the presenter for details and restarts the classify request. The presenter
 * answers through getETFDetailsSuccess or getETFDetailsFail, and the success path rebuilds
 * dataItems, the list the adapter reads. The classify request fills typeItems, the map handed to
 * the banner, and then refreshes the adapter. Only one classify subscription is kept at a time,
 * and it is disposed in onDestroy.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.ETFClassifyResponse
import com.quaroza.tigertradeintl.http.data.response.ETFDetailsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MarketsTopETFContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsTopETFPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSStockETFSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsTopETFBannerData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsTopETFBannerViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsTopETFItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsTopETFItemViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_package_top_etf.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class PackageTopETFActivity : BaseInjectActivity<MarketsTopETFPresenter>(),
    MarketsTopETFContract.View {
    /**
     * Backing list of the adapter: the banner entry first, then ETF rows, shown only after
     * notifyDataSetChanged.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Reloaded on every resume; when false, rows in the profit-volatility category are left out.
     */
    private var filterLeverage = false

    private lateinit var name: String
    // 标签数据
    private val typeItems = HashMap<String, List<@JvmSuppressWildcards String>>()
    /**
     * Set only after a successful classify response, and guards parseClassifyData so classifyData
     * is non-null when it is read.
     */
    private var tagClassifyData = false
    private var classifyData: List<JsonObject>? = null
    private var classifyDisposable: Disposable? = null

    override fun initVariables() {
        name = intent.getStringExtra("name")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_top_etf)
        initUI()
    }

    private fun initUI() {
        iv_package_top_etf_back.setOnClickListener { finish() }
        iv_package_top_etf_setting.setOnClickListener {
            openPackageUSStockETFSettingActivity(
                this
            )
        }
        iv_package_top_etf_question.setOnClickListener {
            val dialog = BaseExplainDialog(this)
            dialog.setTitle(getCompatString(R.string.markets_top_etf_introduction))
            dialog.setContent(getCompatString(R.string.markets_top_etf_introduction_content))
            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.show()
        }
        // Refresh re-fetches details only; tags reload on the next resume.
        iv_package_top_etf_refresh.setOnClickListener {
            presenter?.getETFDetails()
        }
        tv_package_top_etf_title.text = name
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(MarketsTopETFBannerData::class.java, MarketsTopETFBannerViewBinder())
        adapter.register(MarketsTopETFItemData::class.java, MarketsTopETFItemViewBinder())
        rv_market_top_etf.layoutManager = LinearLayoutManager(this)
        rv_market_top_etf.adapter = adapter
        // 取消 item 改变的动画效果
        (rv_market_top_etf.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun loadDataOnResume() {
        filterLeverage =
            DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false)
        presenter?.getETFDetails()
        // Cancel any classify request still running so two responses cannot both rebuild
        // typeItems.
        classifyDisposable?.dispose()
        classifyDisposable = getETFClassifyData().subscribe(
            {
                parseClassifyData()
                adapter.notifyDataSetChanged()
            }, {
                Timber.e(it)
            }
        )
    }

    override fun getETFDetailsSuccess(etfDetailsResponse: ETFDetailsResponse) {
        dataItems.clear()
        // The banner always comes first, even when the response has no rows, and receives the
        // typeItems map as it stands now.
        dataItems.add(MarketsTopETFBannerData(typeItems))
        // Element 1 of each row array is its category label; a row whose label equals
        // markets_top_etf_profit_volatility is dropped while filterLeverage is false and kept when
        // it is true, and rows with any other label are always kept.
        etfDetailsResponse.data.forEach { item ->
            if (item[1].asString ==
                getString(R.string.markets_top_etf_profit_volatility)
            ) {
                if (filterLeverage) {
                    dataItems.add(MarketsTopETFItemData(item))
                }
            } else {
                dataItems.add(MarketsTopETFItemData(item))
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getETFDetailsFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun showLoading() {
        iv_package_top_etf_refresh.visibility = View.GONE
        fl_today_52_week_high_low_progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        iv_package_top_etf_refresh.visibility = View.VISIBLE
        fl_today_52_week_high_low_progress.visibility = View.GONE
    }

    override fun onDestroy() {
        // Disposing here keeps the classify callback from touching the adapter after the activity
        // is gone.
        classifyDisposable?.dispose()
        super.onDestroy()
    }

    private fun getETFClassifyData(): Observable<ETFClassifyResponse> {
        return MyApplication.appComponent.serviceManager()
            .quoteService
            .getETFClassify()
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map {
                if (!it.isSuccessful()) {
                    throw ServerException(
                        2000, "get account status fail",
                        "get account status fail"
                    )
                }
                tagClassifyData = true
                classifyData = it.body()!!.classify
                it.body()!!
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun parseClassifyData() {
        if (tagClassifyData) {
            classifyData!!.forEach {
                // Only the first key of each object is used; e.g. {"K":["a","b"]} sets
                // typeItems["K"] to [a, b], replacing any earlier list for K, while keys no longer
                // sent stay in the map.
                val key = it.keySet().elementAt(0)
                val array = it.getAsJsonArray(key)

                val names = ArrayList<String>()
                for (jsonElement in array) {
                    names.add(jsonElement.asString)
                }
                typeItems[key] = names
            }
        }
    }
}
