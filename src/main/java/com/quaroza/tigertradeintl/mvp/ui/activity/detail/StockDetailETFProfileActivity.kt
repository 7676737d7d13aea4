/*
 * Builds an ETF profile screen. initVariables reads symbol, name and exchange from the launching
 * intent, initViews inflates the layout, and loadDataOnCreate asks the presenter for the profile
 * and the corporate actions. The presenter replies through the contract callbacks. A profile
 * success fills four sections: introduction, earnings table, top holdings and sectors. Corporate
 * actions fill their own list. Each section hides its container when its data is empty; otherwise
 * it clears and rebuilds its rows, so a repeated callback replaces rows instead of stacking them.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailETFProfileContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailETFProfilePresenter
import com.quaroza.tigertradeintl.mvp.ui.openCompanyActionActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

class StockDetailETFProfileActivity : BaseInjectActivity<StockDetailETFProfilePresenter>(), StockDetailETFProfileContract.View {

    private var etfProfileResponse: ETFProfileResponse? = null
    /**
     * lateinit: reading symbol, name or exchange before initVariables assigns them throws
     * UninitializedPropertyAccessException, so the requests in loadDataOnCreate rely on
     * initVariables having run first.
     */
    private lateinit var symbol: String
    private lateinit var name: String
    private lateinit var exchange: String

    override fun initVariables() {
        // The !! makes a missing extra throw NullPointerException during setup, so every launcher
        // must put all three string extras under these keys.
        symbol = intent.getStringExtra("symbol")!!
        name = intent.getStringExtra("name")!!
        exchange = intent.getStringExtra("exchange")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout has to be set before any findViewById call in this class, or those lookups
        // find nothing.
        setContentView(R.layout.activity_stock_detail_etf_profile)

        //标题栏
        findViewById<ImageView>(R.id.iv_stock_detail_etf_profile_back)
                .setOnClickListener { finish() }
    }

    /**
     * Both requests go out together and may answer in either order; the order is harmless because
     * profile results and corporate actions write to separate views.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getETFProfile(symbol)
        presenter?.getCorporateActions(symbol)
    }


    /**************************************** 自定义操作 ****************************************/

    //ETF介绍
    private fun updateIntroduction(etfProfileResponse: ETFProfileResponse) {
        // A null or empty description hides the whole block, including the name and exchange
        // labels, which are only filled in the visible branch.
        if (TextUtils.isEmpty(etfProfileResponse.description)) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_desc).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_name).text = name
            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_exchange).text = exchange
            //段落首行缩进四个空格，换行转为<br/>
            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_desc)
                    .setText(etfProfileResponse.description.run {
                        if (!TextUtils.isEmpty(this)) {
                            // Example: "<p>Tracks\nindex</p>" becomes
                            // "<p>&nbsp;&nbsp;&nbsp;&nbsp;Tracks<br/>index</p>" before HTML
                            // parsing; the regex tries \r\n before \n, so a CRLF pair yields one
                            // <br/> rather than two.
                            fromHtml(replace("<p>".toRegex(), "<p>&nbsp;&nbsp;&nbsp;&nbsp;")
                                    .replace("\r\n|\n".toRegex(), "<br/>"))
                        } else {
                            null
                        }
                    })

            //设置最多可见三行
            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_desc).maxLines = 3
            //监听设置显示更多
            monitorTextViewFullShow(findViewById<TextView>(R.id.tv_stock_detail_etf_profile_desc)) {
                        // The boolean handed to the callback decides whether the toggle appears;
                        // when it is false, show-more stays hidden and no click handlers are
                        // attached.
                        if (it) {
                            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_more).visibility = View.VISIBLE
                            // Show-more and show-less swap each other's visibility and switch the
                            // description between unlimited and three lines, so exactly one of the
                            // two labels is visible at a time.
                            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_more).setOnClickListener {
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_less).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_more).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_desc).maxLines = Int.MAX_VALUE
                            }
                            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_less).setOnClickListener {
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_less).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_more).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_desc).maxLines = 3
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_stock_detail_etf_profile_show_more).visibility = View.GONE
                        }
                    }
        }
    }

    //公司行动
    private fun updateCompanyActions(companyActions: List<CompanyAction>) {
        // Only visibility depends on emptiness; the header listener and the row rebuild below
        // still run, so an empty list also clears old rows.
        if (companyActions.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_co_action_container).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_co_action_container).visibility = View.VISIBLE
        }

        // Tapping the section header opens the full corporate-action screen for this activity's
        // symbol.
        findViewById<FrameLayout>(R.id.fl_stock_detail_etf_profile_co_action).setOnClickListener {
            openCompanyActionActivity(this, symbol)
        }

        // Clearing first keeps a second getCorporateActionsSuccess from appending duplicate rows.
        findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_co_action).removeAllViews()
        for (companyAction in companyActions) {
            val itemView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_stock_detail_etf_profile_co_action, null, false)
            val tvCoActionType = itemView.findViewById<TextView>(R.id.tv_etf_profile_co_action_type)
            val tvCoActionContent = itemView.findViewById<TextView>(R.id.tv_etf_profile_co_action_content)
            val tvCoActionDate = itemView.findViewById<TextView>(R.id.tv_etf_profile_co_action_date)
            tvCoActionType.text = companyAction.typeText
            tvCoActionContent.text = companyAction.actionContent
            // The timestamp is formatted as a three-letter month, a two-digit day and a four-digit
            // year.
            tvCoActionDate.text = TimeUtil.toString(companyAction.dateLong, "MMM dd, yyyy")
            findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_co_action).addView(itemView)
        }
    }

    // Earnings
    private fun updateEarning(etfProfileResponse: ETFProfileResponse) {
        etfProfileResponse.run {
            // The table compares the ETF against the S&P 500 series, so if either list is empty
            // the whole section is hidden rather than half-filled.
            if (isCollectionEmpty(earnings) || isCollectionEmpty(spyEarnings)) {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_earnings).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_earnings).visibility = View.VISIBLE
                //一个月
                val weightEarning1Month = getWeightByPeriod(earnings, "1 Month")
                val weightSpyEarning1Month = getWeightByPeriod(spyEarnings, "1 Month")
                //三个月
                val weightEarning3Month = getWeightByPeriod(earnings, "3 Month")
                val weightSpyEarning3Month = getWeightByPeriod(spyEarnings, "3 Month")
                //一年
                val weightEarning1Year = getWeightByPeriod(earnings, "1 Year")
                val weightSpyEarning1Year = getWeightByPeriod(spyEarnings, "1 Year")
                //三年
                val weightEarning3Year = getWeightByPeriod(earnings, "3 Years")
                val weightSpyEarning3Year = getWeightByPeriod(spyEarnings, "3 Years")

                // The header row comes first and omits the color arguments, so its columns keep
                // the default main text color.
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_table_container).removeAllViews()
                // The symbol is qualified with the activity label so that, inside run's receiver
                // scope, it resolves to the activity field.
                addRow(getString(R.string.detail_profit_range), this@StockDetailETFProfileActivity.symbol,
                        getString(R.string.detail_sp500_etf))
                // Each row shows the ETF value in column two and the S&P 500 value in column
                // three; each text color comes from getMarketColor applied to that column's raw
                // weight.
                addRow(getString(R.string.detail_etf_earnings_one_month), getWeightText(weightEarning1Month),
                        getWeightText(weightSpyEarning1Month),
                        getMarketColor(weightEarning1Month), getMarketColor(weightSpyEarning1Month))
                addRow(getString(R.string.detail_etf_earnings_three_month), getWeightText(weightEarning3Month),
                        getWeightText(weightSpyEarning3Month),
                        getMarketColor(weightEarning3Month), getMarketColor(weightSpyEarning3Month))
                addRow(getString(R.string.detail_etf_earnings_one_year), getWeightText(weightEarning1Year),
                        getWeightText(weightSpyEarning1Year),
                        getMarketColor(weightEarning1Year), getMarketColor(weightSpyEarning1Year))
                addRow(getString(R.string.detail_etf_earnings_three_year), getWeightText(weightEarning3Year),
                        getWeightText(weightSpyEarning3Year),
                        getMarketColor(weightEarning3Year), getMarketColor(weightSpyEarning3Year))
            }
        }
    }

    //添加一行
    private fun addRow(str1: String, str2: String, str3: String,
                       color1: Int = getCompatColor(R.color.base_main_text),
                       color2: Int = getCompatColor(R.color.base_main_text)) {
        // Builds one three-column table row; color1 and color2 apply to columns two and three,
        // while column one keeps its layout color.
        val itemView = LayoutInflater.from(this@StockDetailETFProfileActivity)
                .inflate(R.layout.list_item_stock_detail_etf_profile_earning, null, false)
        // The height set here overrides the WRAP_CONTENT given to the constructor, so every row is
        // a fixed 35dp, converted to pixels for the device.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            height = dp2px(35f)
        }
        val tv1 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_earning1)
        val tv2 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_earning2)
        val tv3 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_earning3)
        tv1.text = str1
        tv2.text = str2
        tv2.setTextColor(color1)
        tv3.text = str3
        tv3.setTextColor(color2)
        findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_table_container)
                .addView(itemView, layoutParams)
    }

    //ETF排名前十
    private fun updateHoldings(etfProfileResponse: ETFProfileResponse) {
        // Reassigning layoutParams, rather than only changing width, makes the view request a new
        // layout. The bar is a child inside the inflated row, so it already has params from XML.
        fun setBarWidth(view: View, px: Int) {
            view.layoutParams = view.layoutParams.apply {
                width = px
            }
        }
        etfProfileResponse.run {
            if (isCollectionEmpty(holdings)) {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_holdings).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_holdings).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_top_10_container).removeAllViews()
                val maxBarWidth = dp2px(280f)
                // Bars are scaled so the heaviest holding fills
                // the 280dp maximum. For example, weights 0.05 and 0.025 give bars of 280dp and
                // 140dp.
                val maxWeight = holdings.maxByOrNull { it.weight }?.weight ?: 0.0
                // The ten heaviest holdings are drawn, heaviest first, and each is measured against the
                // maxWeight computed above.
                holdings.sortedByDescending { it.weight }.take(10).forEach {
                    val itemView = LayoutInflater.from(this@StockDetailETFProfileActivity)
                            .inflate(R.layout.list_item_stock_detail_etf_profile_holding, null, false)
                    val tv1 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_holding_name)
                    val tv2 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_holding_percent)
                    val view1 = itemView.findViewById<View>(R.id.line_item_stock_detail_etf_profile_holding)
                    tv1.text = it.getBarLabelText()
                    tv2.text = NumberUtil.doubleToPercentText(it.weight)
                    // toInt truncates toward zero. Example: with a 280dp maximum of 840px, weight
                    // 0.03 against a max of 0.05 gives 0.6 × 840 = 504px.
                    setBarWidth(view1, (it.weight / maxWeight * maxBarWidth).toInt())
                    // Holdings with an empty market get the cannot-tap color and no click handler;
                    // the others get the can-tap color and open contract detail for their symbol,
                    // and the tap does nothing if the symbol is null.
                    if (TextUtils.isEmpty(it.market)) {
                        view1.setBackgroundColor(getCompatColor(R.color.detail_etf_profile_cannot_tap))
                    } else {
                        view1.setBackgroundColor(getCompatColor(R.color.detail_etf_profile_can_tap))
                        // The view parameter is ignored with _ so that it still refers to the
                        // holding inside the listener.
                        itemView.setOnClickListener { _ ->
                            it.symbol?.run {
                                openContractDetailActivity(this@StockDetailETFProfileActivity, this)
                            }
                        }
                    }
                    findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_top_10_container).addView(itemView)
                }
            }
        }
    }

    //顶尖行业
    private fun updateSectors(etfProfileResponse: ETFProfileResponse) {
        etfProfileResponse.run {
            // Unlike holdings, sectors are shown in the order received, with no sorting or limit
            // on count.
            if (isCollectionEmpty(sectors)) {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_sectors).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_sectors).visibility = View.VISIBLE
                // The summary line above the sector rows comes from the response's own
                // getSectorsWeightText.
                findViewById<TextView>(R.id.tv_stock_detail_etf_profile_sectors).text = getSectorsWeightText()
                findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_top_industries_container).removeAllViews()
                sectors.forEach {
                    val itemView = LayoutInflater.from(this@StockDetailETFProfileActivity).inflate(R.layout.list_item_stock_detail_etf_profile_sector, null, false)
                    val tv1 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_sector_key)
                    val tv2 = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_etf_profile_sector_value)
                    tv1.text = it.name
                    tv2.text = it.getWeightText()
                    findViewById<LinearLayout>(R.id.ll_stock_detail_etf_profile_top_industries_container).addView(itemView)
                }
            }
        }
    }




    /**************************************** StockDetailETFProfileView ****************************************/

    override fun getETFProfileSuccess(etfProfileResponse: ETFProfileResponse) {
        // The profile is stored, then the four sections are rebuilt in turn; each hides or fills
        // itself from its own part of the response.
        this.etfProfileResponse = etfProfileResponse
        updateIntroduction(etfProfileResponse)
        updateEarning(etfProfileResponse)
        updateHoldings(etfProfileResponse)
        updateSectors(etfProfileResponse)
    }

    /**
     * On failure only a toast is shown; sections keep whatever they last displayed, and no retry
     * is started here.
     */
    override fun getETFProfileFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getCorporateActionsSuccess(list: List<CompanyAction>) {
        updateCompanyActions(list)
    }

    /**
     * super<StockDetailETFProfileContract.View> calls the contract's default implementation
     * explicitly, bypassing any version inherited from BaseInjectActivity; hideLoading below does
     * the same.
     */
    override fun showLoading() {
        super<StockDetailETFProfileContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<StockDetailETFProfileContract.View>.hideLoading()
    }
}
