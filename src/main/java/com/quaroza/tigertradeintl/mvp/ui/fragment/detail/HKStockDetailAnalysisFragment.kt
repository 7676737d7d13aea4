/*
 * Shows three broker-position views for one stock (holding change, buy/sell, holding ratio), each
 * in its own RecyclerView, and switches between them with a tab bar and a row of period labels.
 * Callers push data in through setDataChange, setDataBuySell and setDataRatio. Each keeps the
 * first five rows unless isShowAll is true, records every organisation's id and name in a per-view
 * map, and stores the date for the tab label. Row clicks come back through onClickItem, which
 * hands the whole map for that view to the broker details screen. initUI must run before any
 * setData call, because the adapters are lateinit and every view lookup uses view!!.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding.HKOrganizationHoldingItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHKStockBrokerPosDetailsActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysis
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisBuySellEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisBuySellEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisBuySellTitleData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisBuySellTitleViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisChangeViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisSellData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisSellViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Implements HKStockDetailPortAnalysis so that the view binders, which are constructed with this,
 * can report row clicks back through onClickItem.
 */
class HKStockDetailAnalysisFragment : BaseInjectFragment<IPresenter>(),
    HKStockDetailPortAnalysis {

    companion object {

        /**
         * These values match the BaseTabLayout positions because initUI adds the tabs in the order
         * change, buy/sell, ratio. onClickItem also receives them as orgType to choose which
         * organisation map to send.
         */
        const val BROKER_POSITIONS_TYPE_CHANGE = 0
        const val BROKER_POSITIONS_TYPE_BUY_SELL = 1
        const val BROKER_POSITIONS_TYPE_RATIO = 2

        /**
         * These strings are both the selection state and the value passed to
         * OnClickBuySellPeriodListener, so the listener has to recognise exactly these literals.
         */
        private const val STOCK_HK_ANALYSIS_PERIOD_DAY = "day"
        private const val STOCK_HK_ANALYSIS_PERIOD_WEEK = "week"
        private const val STOCK_HK_ANALYSIS_PERIOD_MONTH = "month"
        private const val STOCK_HK_ANALYSIS_PERIOD_QUARTER = "quarter"
        private const val STOCK_HK_ANALYSIS_PERIOD_YEAR = "year"
    }


    /**
     * Assigned only in initUI. Calling setDataChange, setDataBuySell or setDataRatio earlier
     * throws UninitializedPropertyAccessException when notifyDataSetChanged runs.
     */
    private lateinit var changeAdapter: MultiTypeAdapter
    private lateinit var buySellAdapter: MultiTypeAdapter
    private lateinit var ratioAdapter: MultiTypeAdapter

    private var currentBrokerPositionsType = BROKER_POSITIONS_TYPE_CHANGE // 0-变化 1-买/卖 2-占比
    private var currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_DAY  // day week month quarter year


    private lateinit var symbol : String

    /**
     * Each field holds the last date delivered for one view (1 change, 2 buy/sell, 3 ratio).
     * updateBrokerPositionsType uses them to show the matching date when the tab changes. They
     * start as the placeholder string until data arrives.
     */
    private var date1 = getCompatString(R.string.placehold_two)
    private var date2 = getCompatString(R.string.placehold_two)
    private var date3 = getCompatString(R.string.placehold_two)


    /**
     * Keys are orgId and values are orgName. LinkedHashMap keeps first-insertion order, so a
     * repeated orgId updates its name but keeps its original position. Only the put calls in the
     * setData methods write to these maps, so entries from earlier calls remain.
     */
    private val mapChange = LinkedHashMap<String,String>()    // 持仓变化机构
    private val mapBuySell = LinkedHashMap<String,String>()   // 买/卖机构
    private val mapRatio = LinkedHashMap<String,String>()   // 持仓占比机构


    /**
     * Each list is given by reference to its adapter in initUI. The setData methods change the
     * list in place and then call notifyDataSetChanged instead of replacing it.
     */
    private val changeDataItems = Items()
    private val buySellDataItems = Items()
    private val ratioDataItems = Items()


    override fun getLayoutResId(): Int = R.layout.fragment_stock_hk_detail_analysis


    /**
     * A missing argument leaves symbol as an empty string, and that value is still passed to the
     * details screen in onClickItem.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""

    }

    override fun initUI() {
        // MultiTypeAdapter picks a binder by the class of each item, so only
        // HKOrganizationHoldingItem rows can appear in the change list.
        changeAdapter = MultiTypeAdapter().also {
            it.items = changeDataItems
            it.register(HKOrganizationHoldingItem::class.java,HKStockDetailPortAnalysisChangeViewBinder(this))

            with(view!!.findViewById<RecyclerView>(R.id.rv_stock_hk_detail_port_analysis_change)) {
                setRecyclerView(this, it)
            }
        }

        // The buy/sell list mixes four row classes: section titles, an empty-section placeholder,
        // buy rows and sell rows. setDataBuySell builds its items in that layout.
        buySellAdapter = MultiTypeAdapter().also {
            it.items = buySellDataItems
            it.register(HKStockDetailPortAnalysisBuySellTitleData::class.java,HKStockDetailPortAnalysisBuySellTitleViewBinder())
            it.register(HKStockDetailPortAnalysisBuySellEmptyData::class.java,HKStockDetailPortAnalysisBuySellEmptyViewBinder())
            it.register(HKStockDetailProfileAnalysisBuyData::class.java, HKStockDetailProfileAnalysisBuyViewBinder(this))
            it.register(HKStockDetailProfileAnalysisSellData::class.java, HKStockDetailProfileAnalysisSellViewBinder(this))

            with(view!!.findViewById<RecyclerView>(R.id.rv_hk_stock_detail_analysis_buy)) {
                setRecyclerView(this, it)
            }
        }

        ratioAdapter = MultiTypeAdapter().also {
            it.items = ratioDataItems
            it.register(HKStockDetailPortAnalysisRatioData::class.java,HKStockDetailPortAnalysisRatioViewBinder(this))

            with(view!!.findViewById<RecyclerView>(R.id.rv_hk_stock_detail_analysis_ratio)) {
                setRecyclerView(this, it)
            }
        }




        // The callback receives the tab index. It only reacts when the index differs from the
        // current type, so tapping the selected tab again does nothing.
        view!!.findViewById<BaseTabLayout>(R.id.tablayout_hk_stock_detail_analysis_broker_positions_tab).initTabs(arrayListOf(
            getCompatString(R.string.detail_analysis_change),
            getCompatString(R.string.detail_analysis_buying_selling),
            getCompatString(R.string.detail_analysis_ratio)
        ), callback = { position ->
            if(currentBrokerPositionsType != position){
                currentBrokerPositionsType = position
                updateBrokerPositionsType()
            }
        })


        // Each period label follows the same pattern. Tapping the label that is already selected
        // skips updatePeriodType, so the listener is not called again with the same period.
        view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setOnClickListener {
            if(currentPeriodType != STOCK_HK_ANALYSIS_PERIOD_DAY){
                currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_DAY
                updatePeriodType()
            }
        }

        view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setOnClickListener {
            if(currentPeriodType != STOCK_HK_ANALYSIS_PERIOD_WEEK){
                currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_WEEK
                updatePeriodType()
            }
        }

        view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setOnClickListener {
            if(currentPeriodType != STOCK_HK_ANALYSIS_PERIOD_MONTH){
                currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_MONTH
                updatePeriodType()
            }
        }

        view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setOnClickListener {
            if(currentPeriodType != STOCK_HK_ANALYSIS_PERIOD_QUARTER){
                currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_QUARTER
                updatePeriodType()
            }
        }

        view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setOnClickListener {
            if(currentPeriodType != STOCK_HK_ANALYSIS_PERIOD_YEAR){
                currentPeriodType = STOCK_HK_ANALYSIS_PERIOD_YEAR
                updatePeriodType()
            }
        }

    }

    /**
     * This may stay null. Period changes then only recolour the labels, because the listener is
     * called through a safe call.
     */
    private var listener : OnClickBuySellPeriodListener? = null


    fun setListener(listener: OnClickBuySellPeriodListener) {
        this.listener = listener
    }


    /**
     * Gives the selected period label base_main_text and the other four base_third_text, then
     * reports the period. If currentPeriodType is not one of the five constants (possible through
     * setPeriodType), no label is recoloured but the listener is still called with that value.
     */
    private fun updatePeriodType() {

        when (currentPeriodType) {
            STOCK_HK_ANALYSIS_PERIOD_DAY -> {
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setTextColor(getCompatColor(R.color.base_main_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setTextColor(getCompatColor(R.color.base_third_text))
            }

            STOCK_HK_ANALYSIS_PERIOD_WEEK -> {
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setTextColor(getCompatColor(R.color.base_main_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setTextColor(getCompatColor(R.color.base_third_text))
            }
            STOCK_HK_ANALYSIS_PERIOD_MONTH -> {
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setTextColor(getCompatColor(R.color.base_main_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setTextColor(getCompatColor(R.color.base_third_text))
            }
            STOCK_HK_ANALYSIS_PERIOD_QUARTER -> {
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setTextColor(getCompatColor(R.color.base_main_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setTextColor(getCompatColor(R.color.base_third_text))
            }
            STOCK_HK_ANALYSIS_PERIOD_YEAR -> {
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_day).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_week).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_month).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_quarter).setTextColor(getCompatColor(R.color.base_third_text))
                view!!.findViewById<TextView>(R.id.ll_hk_stock_detail_analysis_buy_sell_year).setTextColor(getCompatColor(R.color.base_main_text))
            }
        }

        // This runs on every call, including the one from onResume. The listener is therefore
        // notified again each time the fragment resumes, not only after a click.
        listener?.clickBuySellPeriodType(currentPeriodType)

    }

    /**
     * Shows only the section for the current tab. The unit label is visible only for buy/sell, and
     * the shared date label is filled from date1, date2 or date3. A value outside 0..2 leaves
     * every view as it was.
     */
    private fun updateBrokerPositionsType() {
        when (currentBrokerPositionsType) {
            BROKER_POSITIONS_TYPE_CHANGE -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_change).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_buy_sell).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_unit).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_ratio).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date1)
            }
            BROKER_POSITIONS_TYPE_BUY_SELL -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_change).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_buy_sell).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_unit).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_ratio).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date2)
            }
            BROKER_POSITIONS_TYPE_RATIO -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_change).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_buy_sell).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_unit).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_hk_stock_detail_analysis_ratio).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date3)
            }

        }


    }


    /**
     * Disabling nested scrolling and setting a fixed size lets the list sit inside a scrolling
     * parent. The override always allows vertical scrolling.
     */
    private fun setRecyclerView(rv: RecyclerView, adapter: MultiTypeAdapter) {
        rv.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        rv.isNestedScrollingEnabled = false
        rv.setHasFixedSize(true)
        rv.isFocusableInTouchMode = false
        rv.adapter = adapter
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    }

    /**
     * An empty list shows the empty text and hides the list, but leaves the old rows in
     * changeDataItems and the old entries in mapChange. Example: with 8 items and isShowAll false,
     * indexes 0–4 become rows, while all 8 organisations are added to mapChange and can still be
     * paged to from the details screen.
     */
    fun setDataChange(list: List<HKOrganizationHoldingItem>,date : String,isShowAll : Boolean = false){
        date1 = date
        if(list.isEmpty()){
            view!!.findViewById<RecyclerView>(R.id.rv_stock_hk_detail_port_analysis_change).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_stock_hk_detail_port_analysis_change_empty).visibility = View.VISIBLE

        }else{
            view!!.findViewById<RecyclerView>(R.id.rv_stock_hk_detail_port_analysis_change).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_stock_hk_detail_port_analysis_change_empty).visibility = View.GONE
            changeDataItems.clear()
            list.forEachIndexed { index, item ->
                if(index < 5){
                    changeDataItems.add(item)
                }else if(isShowAll){
                    changeDataItems.add(item)
                }
                mapChange.put(item.orgId,item.orgName)
            }

            changeAdapter.notifyDataSetChanged()
        }
        // This writes the shared date label even when another tab is showing. The label changes to
        // this view's date until updateBrokerPositionsType runs again.
        view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date)
    }


    /**
     * Each entry can produce a buy row, a sell row, both, or neither, depending on which change
     * objects are non-null. Example: entries A(increase, decrease), B(increase, null) and C(null,
     * decrease) give two buy rows and two sell rows. The items are then [buying title, A, B,
     * selling title, A, C].
     */
    fun setDataBuySell(list: List<HKStockDetailProfileAnalysisBuySellData>,date : String,isShowAll : Boolean = false){
        date2 = date
        var buyList: MutableList<HKStockDetailProfileAnalysisBuyData> = ArrayList()
        var sellList: MutableList<HKStockDetailProfileAnalysisSellData> = ArrayList()



        val item = list
        if(item.isNotEmpty()){

            item.forEach {
                if (it.HKOrganizationIncreaseChange != null) {
                    buyList.add(HKStockDetailProfileAnalysisBuyData(
                        it.HKOrganizationIncreaseChange,
                        it.maxIncreaseChangeShares)
                    )
                    mapBuySell.put(it.HKOrganizationIncreaseChange.orgId,it.HKOrganizationIncreaseChange.orgName)
                }
                if (it.HKOrganizationDecreaseChange != null) {
                    sellList.add(HKStockDetailProfileAnalysisSellData(
                        it.HKOrganizationDecreaseChange,
                        it.maxDecreaseChangeShares)
                    )
                    mapBuySell.put(it.HKOrganizationDecreaseChange.orgId,it.HKOrganizationDecreaseChange.orgName)

                }
            }

        }


        // Unlike the change and ratio views, this list is rebuilt even for an empty input. An
        // empty list gives two titles, each followed by an empty placeholder row.
        buySellDataItems.clear()

        buySellDataItems.add(HKStockDetailPortAnalysisBuySellTitleData(getCompatString(R.string.detail_analysis_buying)))

        if(buyList.isEmpty()){
            buySellDataItems.add(HKStockDetailPortAnalysisBuySellEmptyData())
        }else{

            // Buy and sell rows are capped at five each, separately. Example: 7 buys and 2 sells
            // with isShowAll false gives 5 buy rows and 2 sell rows, while mapBuySell still gains
            // all the organisations.
            buyList.forEachIndexed { index, hkStockDetailProfileAnalysisBuyData ->
                if(index < 5){
                    buySellDataItems.add(hkStockDetailProfileAnalysisBuyData)
                }else if(isShowAll){
                    buySellDataItems.add(hkStockDetailProfileAnalysisBuyData)
                }
            }
        }


        buySellDataItems.add(HKStockDetailPortAnalysisBuySellTitleData(getCompatString(R.string.detail_analysis_selling)))

        if(sellList.isEmpty()){

            buySellDataItems.add(HKStockDetailPortAnalysisBuySellEmptyData())
        }else{

            sellList.forEachIndexed { index, hkStockDetailProfileAnalysisSellData ->
                if(index < 5){
                    buySellDataItems.add(hkStockDetailProfileAnalysisSellData)
                }else if(isShowAll){
                    buySellDataItems.add(hkStockDetailProfileAnalysisSellData)
                }
            }
        }

        buySellAdapter.notifyDataSetChanged()


        view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date)
    }

    /**
     * Works like setDataChange. The map key and name come from the
     * HKAnalysisOrganizationHoldingRatio object nested in each row, and an empty list keeps the
     * previous rows and map entries.
     */
    fun setDataRatio(list: List<HKStockDetailPortAnalysisRatioData>,date : String,isShowAll : Boolean = false){
        date3 = date
        if(list.isEmpty()){
            view!!.findViewById<RecyclerView>(R.id.rv_hk_stock_detail_analysis_ratio).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_ratio_empty).visibility = View.VISIBLE

        }else{
            view!!.findViewById<RecyclerView>(R.id.rv_hk_stock_detail_analysis_ratio).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_ratio_empty).visibility = View.GONE
            ratioDataItems.clear()
            list.forEachIndexed { index, item ->
                if(index < 5){
                    ratioDataItems.add(item)
                }else if(isShowAll){
                    ratioDataItems.add(item)
                }
                mapRatio.put(item.HKAnalysisOrganizationHoldingRatio.orgId,item.HKAnalysisOrganizationHoldingRatio.orgName)
            }
            ratioAdapter.notifyDataSetChanged()
        }
        view!!.findViewById<TextView>(R.id.tv_hk_stock_detail_analysis_broker_positions_date).text = String.format(getCompatString(R.string.detail_analysis_last_updated_date),date)
    }

    /**
     * Chooses the organisation map for the view that was clicked and flattens it into two parallel
     * lists, so list[i] and names[i] describe the same organisation in insertion order. The
     * clicked orgId is passed separately. An unknown orgType sends two empty lists.
     */
    override fun onClickItem(orgType: Int, orgId: String) {
        val list : ArrayList<String> = ArrayList()
        val names : ArrayList<String> = ArrayList()
        val map : Map<String,String>
        when(orgType){
            BROKER_POSITIONS_TYPE_CHANGE -> {
                map = mapChange
            }
            BROKER_POSITIONS_TYPE_BUY_SELL -> {
                map = mapBuySell
            }
            BROKER_POSITIONS_TYPE_RATIO -> {
                map = mapRatio
            }
            else ->{
                map = emptyMap()
            }

        }
        map.forEach {  (k, v)->
            list.add(k)
            names.add(v)
        }


        openHKStockBrokerPosDetailsActivity(context,orgId,symbol,list,names)
    }

    /**
     * Restores the tab selection, the visible section and the period highlight from the stored
     * fields. This is also the point where values set through setBrokerPosType and setPeriodType
     * reach the screen.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<BaseTabLayout>(R.id.tablayout_hk_stock_detail_analysis_broker_positions_tab).setTabs(currentBrokerPositionsType)

        updateBrokerPositionsType()
        updatePeriodType()

    }


    fun getBrokerPosType(): Int {
        return currentBrokerPositionsType
    }

    /**
     * These setters only store the value and do not touch any view. The change appears on the next
     * onResume or on the next tab or period click that calls an update method.
     */
    fun setBrokerPosType(pos: Int) {
        this.currentBrokerPositionsType = pos
    }

    fun getPeriodType(): String {
        return currentPeriodType
    }

    fun setPeriodType(type: String) {
        this.currentPeriodType = type
    }

    /**
     * Receives one of the five period strings whenever updatePeriodType runs, whether from a label
     * click or from onResume.
     */
    interface OnClickBuySellPeriodListener {
        fun clickBuySellPeriodType(periodType: String)
    }

}
