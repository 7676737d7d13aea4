/*
 * Shows a stock's profile screen: company facts, corporate actions, sectors, institutional
 * holdings, earnings history, shareholder statistics and lists, and a return-on-investment table.
 * The symbol and market come from the launching intent, and the presenter is asked for each
 * dataset once the screen is created. Each success callback fills one section and hides it when
 * its data is empty. The company profile and the return table need both the stock detail and the
 * stock profile, so whichever arrives second triggers them. The owner summary is kept in a field
 * because the institution list's more and less buttons rebuild the list from it later.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.EpsBean
import com.quaroza.tigertradeintl.http.data.response.HolderListBean
import com.quaroza.tigertradeintl.http.data.response.InstitutionClassify
import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.http.data.response.OrgHoldResponse
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import com.quaroza.tigertradeintl.http.data.response.PublicityResearchResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailProfileContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailProfilePresenter
import com.quaroza.tigertradeintl.mvp.ui.openCompanyActionActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openMarketPlateActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailProfileInstitutionViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailProfileShareholderViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout
import com.quaroza.tigertradeintl.widget.detail.EpsChart
import com.quaroza.tigertradeintl.widget.detail.ShareholderStatisticsChangeView
import com.quaroza.tigertradeintl.widget.detail.ShareholderStatisticsRatioView
import com.quaroza.tigertradeintl.widget.detail.ShareholderStatisticsTrendView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Locale

/**
 * Implements the contract's View side, so every get...Success or get...Fail method here is a
 * callback the presenter invokes after its request finishes.
 */
class StockDetailProfileActivity : BaseInjectActivity<StockDetailProfilePresenter>(),
    StockDetailProfileContract.View {

    /**
     * Read from the intent extra "symbol" in initVariables and passed to every presenter request
     * in loadDataOnCreate.
     */
    private lateinit var symbol: String

    /**
     * Read from the intent extra "market"; it decides which requests are sent and is handed on
     * when a sector row is tapped.
     */
    internal lateinit var market: String

    /**
     * 机构分类列表
     */
    private val institutionDataItems: Items = Items()

    /**
     * Created in initUI; updateInstitutionList and the more and less click handlers call
     * notifyDataSetChanged on it after changing institutionDataItems.
     */
    private lateinit var institutionAdapter: MultiTypeAdapter

    // 首次收到数据后存起来，很多信息都要用其中数据来更新
    private var stockDetail: StockDetail? = null
    /**
     * Paired with stockDetail: each success callback stores its own value and renders the shared
     * sections only when the other one is already non-null.
     */
    private var stockProfile: StockProfile? = null
    /**
     * Kept after getOwnerSummarySuccess so the institution list's more and less listeners can
     * rebuild the visible items from the full classification list.
     */
    private var ownerSummary: OwnerSummary? = null

    /**
     * Runs before loadDataOnCreate uses symbol and market; both are lateinit, so they must be
     * filled here before any request is sent.
     */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        market = intent.getStringExtra("market")
    }

    /**
     * The layout must be set before initUI, because initUI finds every view by id and creates both
     * adapters that the update methods use later.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_stock_detail_profile)
        initUI()
    }

    /**
     * Wires the back button, the EPS chart highlight card, both nested lists and the institution
     * more and less toggles; no data is shown yet.
     */
    private fun initUI() {
        findViewById<ImageView>(R.id.iv_stock_detail_profile_back).setOnClickListener {
            finish()
        }
        // The highlight card is hidden when the chart reports no selection and shown with the
        // picked point's values when a point is selected.
        findViewById<EpsChart>(R.id.eps_chart_stock_detail_profile).listener = (object : EpsChart.OnEpsChartListener {
            override fun onNothingSelected() {
                findViewById<CardView>(R.id.card_view_stock_detail_profile_highlight).visibility = View.GONE
            }

            // Expected and actual EPS are shown with exactly two decimals, or with the placeholder
            // string when a value is null.
            override fun onValueSelected(epsBean: EpsBean) {
                findViewById<CardView>(R.id.card_view_stock_detail_profile_highlight).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_stock_detail_profile_highlight_expected_eps).text =
                    epsBean.expectedEps?.toDouble()?.let { NumberUtil.formatNumber(it, 2, 2, false) } ?: getString(R.string.placehold_two)
                findViewById<TextView>(R.id.tv_stock_detail_profile_highlight_actual_eps).text =
                    epsBean.actualEps?.toDouble()?.let { NumberUtil.formatNumber(it, 2, 2, false) } ?: getString(R.string.placehold_two)
                findViewById<TextView>(R.id.tv_stock_detail_profile_highlight_change).text =
                    if (epsBean.changeRatio.isNullOrEmpty()) getString(R.string.placehold_two) else epsBean.changeRatio
                // The colour flag is true unless the ratio is null or starts with a minus sign, so
                // "-1.5%" gets the false colour and "2.3%" the true one.
                val changeRatio = epsBean.changeRatio
                findViewById<TextView>(R.id.tv_stock_detail_profile_highlight_change).setTextColor(
                    (changeRatio != null && !changeRatio.startsWith("-")).getMarketColor()
                )
            }
        })
        // Captured as the activity because, inside run below, this refers to the RecyclerView
        // rather than the screen.
        val context = this
        // Both adapters wrap the Items lists held in fields, so update methods change those lists
        // in place and then notify the adapter.
        shareholderAdapter = MultiTypeAdapter().apply {
            setItems(shareholderDataItems)
        }
        shareholderAdapter.register(HolderListBean::class.java, StockDetailProfileShareholderViewBinder())
        findViewById<RecyclerView>(R.id.rv_stock_detail_profile_shareholder_list).run {
            // The layout manager refuses vertical scrolling, so the list never scrolls by itself
            // and shows its rows inside the surrounding screen layout.
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically() = false
            }
            // Nested scrolling and touch focus are turned off so the list takes no part in the
            // enclosing scroll.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            isFocusableInTouchMode = false
            adapter = shareholderAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Set up the same way as the shareholder list, but binding InstitutionClassify items
        // instead of HolderListBean.
        institutionAdapter = MultiTypeAdapter().apply {
            setItems(institutionDataItems)
        }
        institutionAdapter.register(InstitutionClassify::class.java, StockDetailProfileInstitutionViewBinder())
        findViewById<RecyclerView>(R.id.rv_stock_detail_profile_institution_list).run {
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically() = false
            }
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            isFocusableInTouchMode = false
            adapter = institutionAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Expanding swaps the buttons and loads every classification from the stored owner
        // summary; if no summary has arrived yet, only the buttons change.
        findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_more).setOnClickListener {
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_less).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_more).visibility = View.GONE
            val institutionClassifys = ownerSummary?.institutionClassifys
            if (institutionClassifys != null) {
                institutionDataItems.clear()
                institutionDataItems.addAll(institutionClassifys)
                institutionAdapter.notifyDataSetChanged()
            }
        }
        // Collapsing trims back to the first five classifications; for example, 8 items drop to 5,
        // and a list of 4 stays at 4.
        findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_less).setOnClickListener {
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_less).visibility = View.GONE
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_more).visibility = View.VISIBLE
            val institutionClassifys = ownerSummary?.institutionClassifys
            if (institutionClassifys != null) {
                institutionDataItems.clear()
                // subList returns a view of the first five elements; addAll copies them into
                // institutionDataItems.
                institutionDataItems.addAll(if (institutionClassifys.size > 5) institutionClassifys.subList(0, 5) else institutionClassifys)
                institutionAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sends one request per section right after creation, in this order; the callbacks may come
     * back in any order, which is why the paired fields exist.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // The market is given to the presenter before the first request is sent.
        presenter?.setMarket(market)
        presenter?.getStockDetail(symbol)
        presenter?.getProfile(symbol)
        presenter?.getCorporateActions(symbol)
        presenter?.getMarketPlate(symbol)
        presenter?.getOwnerSummary(symbol)
        // For the "HK" market, institutional holdings and earnings research are not requested, so
        // updateOrgHold and updateEarningsHistory are not reached from here.
        if (market != "HK") {
            presenter?.getOrgHold(symbol)
            presenter?.getPublicityResearch(symbol)
        }
    }

    /**
     * 公司简介
     */
    private fun updateCompanyProfile(stockDetail: StockDetail, stockProfile: StockProfile) {
        // The description is only trimmed of surrounding whitespace before display.
        val formatCompanyDescription = { description: String -> description.trim() }
        findViewById<TextView>(R.id.tv_stock_detail_profile_co_name).text = stockDetail.fullName
        findViewById<FrameLayout>(R.id.fl_stock_detail_profile_co_name).visibility = View.VISIBLE
        // The website row is shown only for a non-empty URL; tapping it opens the URL in the
        // in-app HTML screen.
        if (TextUtils.isEmpty(stockProfile.websiteUrl)) {
            findViewById<FrameLayout>(R.id.fl_stock_detail_profile_url).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.fl_stock_detail_profile_url).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stock_detail_profile_url).text = stockProfile.websiteUrl
            findViewById<TextView>(R.id.tv_stock_detail_profile_url).setOnClickListener {
                stockProfile.websiteUrl?.let { openHtmlActivity(this, it) }
            }
        }
        findViewById<TextView>(R.id.tv_stock_detail_profile_exchange).text = stockDetail.exchange
        findViewById<FrameLayout>(R.id.fl_stock_detail_profile_co_exchange).visibility = View.VISIBLE
        // The ADR ratio row appears only when the stock is flagged as an ADR.
        if (stockDetail.isAdr) {
            findViewById<FrameLayout>(R.id.fl_stock_detail_profile_adr_ratio).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stock_detail_profile_adr_ratio).text = stockDetail.adrRateText
            findViewById<FrameLayout>(R.id.fl_stock_detail_profile_adr_ratio).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.fl_stock_detail_profile_adr_ratio).visibility = View.GONE
        }
        // A null description hides the text; any non-null value, even a blank one, is shown after
        // trimming.
        val description = stockProfile.description
        if (description == null) {
            findViewById<TextView>(R.id.tv_stock_detail_profile_profile).visibility = View.GONE
            findViewById<TextView>(R.id.tv_stock_detail_profile_profile).text = getCompatString(R.string.placehold_two)
        } else {
            findViewById<TextView>(R.id.tv_stock_detail_profile_profile).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stock_detail_profile_profile).text = formatCompanyDescription(description)
        }
        // Starts clamped to three lines; the check below decides whether tapping should expand it.
        findViewById<TextView>(R.id.tv_stock_detail_profile_profile).maxLines = 3
        // The callback reports whether all of the text fits; only when it does not is a click
        // listener added that lifts the line limit, and nothing collapses it again.
        monitorTextViewFullShow(findViewById<TextView>(R.id.tv_stock_detail_profile_profile)) { isFullShow: Boolean ->
            // 简介未显示完整时，点击展开全文
            if (!isFullShow) {
                findViewById<TextView>(R.id.tv_stock_detail_profile_profile).setOnClickListener {
                    findViewById<TextView>(R.id.tv_stock_detail_profile_profile).maxLines = Int.MAX_VALUE
                }
            }
        }
    }

    /**
     * 公司重大事件
     */
    private fun updateCompanyActions(list: List<CompanyAction>) {
        // An empty list hides the whole corporate actions section and leaves the old rows as they
        // were.
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_co_action_container).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_co_action_container).visibility = View.VISIBLE
        // Tapping the header opens the corporate actions screen for the stock's key; it does
        // nothing until the stock detail has arrived.
        findViewById<FrameLayout>(R.id.fl_stock_detail_profile_co_action).setOnClickListener {
            stockDetail?.let { openCompanyActionActivity(this, it.key) }
        }
        // Old rows are removed first so a repeated delivery replaces the list instead of appending
        // to it.
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_co_action).removeAllViews()
        list.forEach {
            // Inflated without a parent, so addView below gives the row the container's default
            // layout params.
            val actionItem = LayoutInflater.from(this)
                .inflate(R.layout.layout_stock_detail_company_action, null, false)
            val tvActionType = actionItem.findViewById<TextView>(R.id.tv_stock_detail_company_action_type)
            val tvActionDate = actionItem.findViewById<TextView>(R.id.tv_stock_detail_company_action_date)
            tvActionType.text = it.typeText
            // The date is formatted as "MMM dd, yyyy" and followed by a space and the action
            // content on the same line.
            tvActionDate.text = "${TimeUtil.toString(it.dateLong, "MMM dd, yyyy")} ${it.actionContent}"
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_co_action).addView(actionItem)
        }
    }

    /**
     * 股票所属板块
     */
    private fun updateSector(list: List<MarketPlate.Block>) {
        // An empty sector list hides the section; otherwise the rows are rebuilt from scratch.
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_sector_container).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_sector_container).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_sector).removeAllViews()
        list.forEach { block ->
            val sectorItem =
                LayoutInflater.from(this).inflate(R.layout.layout_stock_detail_sector, null, false)
            val tvName = sectorItem.findViewById<TextView>(R.id.tv_stock_detail_company_sector_name)
            val tvChangeRatio = sectorItem.findViewById<TextView>(R.id.tv_stock_detail_company_sector_change_ratio)
            tvName.text = block.name
            // Opens the sector's market screen with this screen's market value.
            tvName.setOnClickListener {
                openMarketPlateActivity(block, market)
            }
            // The percent sign is appended to the raw changePercent text, while the colour comes
            // from its numeric form.
            tvChangeRatio.text = "${block.changePercent}%"
            tvChangeRatio.setTextColor(block.getChangePercentNumber().getMarketColor())
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_sector).addView(sectorItem)
        }
    }

    /**
     * 机构持股
     */
    private fun updateOrgHold(orgHoldResponse: OrgHoldResponse) {
        // A response without a hold summary hides the institutional holdings block.
        val holdSummary = orgHoldResponse.holdSummary
        if (holdSummary == null) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_institutional_holdings_container).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_institutional_holdings_container).visibility = View.VISIBLE
            // Tapping the title shows an explanation dialog with a single confirm button.
            findViewById<TextView>(R.id.tv_stock_detail_profile_institutional_holdings).setOnClickListener {
                val baseDialog = BaseExplainDialog(this@StockDetailProfileActivity)
                baseDialog.setContent(getString(R.string.detail_institutional_holding_tips))
                baseDialog.setBtnText(getString(R.string.me_ok))
                baseDialog.show()
            }
            findViewById<TextView>(R.id.tv_stock_detail_profile_institutions_amount).text =
                holdSummary.orgHolders.toString()
            // The held share count goes through doubleToStringWithUnit with its flag set to true;
            // the ratio and the three change lines use text the summary already formats.
            findViewById<TextView>(R.id.tv_stock_detail_profile_share_held_amount).text =
                NumberUtil.doubleToStringWithUnit(holdSummary.orgHoldersShares, true)
            findViewById<TextView>(R.id.tv_stock_detail_profile_share_held_ratio_amount).text =
                holdSummary.orgHoldingRatioAmountText
            findViewById<TextView>(R.id.tv_stock_detail_profile_institutions_change).text =
                holdSummary.orgHoldersSpannable
            findViewById<TextView>(R.id.tv_stock_detail_profile_share_held_change).text =
                holdSummary.orgHoldingSharesSpannable
            findViewById<TextView>(R.id.tv_stock_detail_profile_share_held_ratio_change).text =
                holdSummary.orgHoldingRatioSpannable
        }
    }

    /**
     * 业绩
     */
    private fun updateEarningsHistory(publicityResearch: PublicityResearchResponse) {
        // Turns any null value into the placeholder string and any other value into its toString
        // form.
        val formatEarningsValue = { value: Any? -> value?.toString() ?: getCompatString(R.string.placehold_two) }
        val historyContent = SpannableStringBuilder()
        historyContent.append("${getCompatString(R.string.detail_profile_earnings_history_tips1)} ")
        historyContent.append(formatEarningsValue(publicityResearch.research.earningsHistory.USDValue))
        // Joins the two halves with a full-width comma for simplified Chinese and with a semicolon
        // for English and every other locale.
        historyContent.append(
            when (LanguageUtil.getSetLocale()) {
                Locale.SIMPLIFIED_CHINESE -> "，"
                Locale.ENGLISH -> ";"
                else -> {
                    ";"
                }
            }
        )
        historyContent.append("${getCompatString(R.string.detail_profile_earnings_history_tips2)} ")
        historyContent.append(formatEarningsValue(publicityResearch.research.earningsHistory.percent))
        findViewById<TextView>(R.id.tv_stock_detail_profile_earnings_history_tips)
            .text = historyContent
        // The EPS chart gets the raw series; its selection listener from initUI then fills the
        // highlight card.
        findViewById<EpsChart>(R.id.eps_chart_stock_detail_profile)
            .showData(publicityResearch.research.earningsHistory.eps.data)
    }

    /**
     * 持股统计
     */
    private var currentShareholderStatisticsType: Int = SHAREHOLDER_STATISTICS_TYPE_RATIO

    /**
     * Uses currentShareholderStatisticsType as shared state between calls and the tab callback;
     * tab positions 0, 1 and 2 are compared directly against the RATIO, TREND and CHANGE
     * constants, so the tab order must match them.
     */
    private fun updateShareholderStatistics(ownerSummary: OwnerSummary) {
        if (ownerSummary.classifyShareHeldSummarys.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_shareholder_statistics).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_shareholder_statistics).visibility = View.VISIBLE
        }
        // Shows exactly one of the three statistics views for the current type, lets it draw the
        // summary, and writes the last-updated text from the value its showData returns.
        fun updateType() {
            when (currentShareholderStatisticsType) {
                SHAREHOLDER_STATISTICS_TYPE_RATIO -> {
                    findViewById<ShareholderStatisticsRatioView>(R.id.ratio_view_stock_detail_profile_shareholder_statustics).visibility = View.VISIBLE
                    findViewById<ShareholderStatisticsTrendView>(R.id.trend_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    findViewById<ShareholderStatisticsChangeView>(R.id.change_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    val lastUpdated = findViewById<ShareholderStatisticsRatioView>(R.id.ratio_view_stock_detail_profile_shareholder_statustics).showData(ownerSummary)
                    findViewById<TextView>(R.id.tv_stock_detail_profile_shareholder_statistics_updated).text = String.format(getCompatString(R.string.detail_last_updated), lastUpdated)
                }
                SHAREHOLDER_STATISTICS_TYPE_TREND -> {
                    findViewById<ShareholderStatisticsRatioView>(R.id.ratio_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    findViewById<ShareholderStatisticsTrendView>(R.id.trend_view_stock_detail_profile_shareholder_statustics).visibility = View.VISIBLE
                    findViewById<ShareholderStatisticsChangeView>(R.id.change_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    val lastUpdated = findViewById<ShareholderStatisticsTrendView>(R.id.trend_view_stock_detail_profile_shareholder_statustics).showData(ownerSummary)
                    findViewById<TextView>(R.id.tv_stock_detail_profile_shareholder_statistics_updated).text = String.format(getCompatString(R.string.detail_last_updated), lastUpdated)
                }
                SHAREHOLDER_STATISTICS_TYPE_CHANGE -> {
                    findViewById<ShareholderStatisticsRatioView>(R.id.ratio_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    findViewById<ShareholderStatisticsTrendView>(R.id.trend_view_stock_detail_profile_shareholder_statustics).visibility = View.GONE
                    findViewById<ShareholderStatisticsChangeView>(R.id.change_view_stock_detail_profile_shareholder_statustics).visibility = View.VISIBLE
                    val lastUpdated = findViewById<ShareholderStatisticsChangeView>(R.id.change_view_stock_detail_profile_shareholder_statustics).showData(ownerSummary)
                    findViewById<TextView>(R.id.tv_stock_detail_profile_shareholder_statistics_updated).text = String.format(getCompatString(R.string.detail_last_updated), lastUpdated)
                }
            }
        }

        // Tapping the title opens an explanation dialog without a title.
        findViewById<TextView>(R.id.tv_stock_detail_profile_shareholder_statistics).setOnClickListener {
            val baseDialog = BaseExplainDialog(this@StockDetailProfileActivity)
            baseDialog.setContent(getCompatString(R.string.detail_shareholder_statistics_explain))
            baseDialog.setBtnText(getCompatString(R.string.me_ok))
            baseDialog.setShowTitle(false)
            baseDialog.show()
        }
        // Each new summary starts on the ratio view, whichever tab was picked before.
        currentShareholderStatisticsType = SHAREHOLDER_STATISTICS_TYPE_RATIO
        findViewById<BaseTabLayout>(R.id.tablayout_stock_detail_profile_shareholder_statistics).initTabs(
            arrayListOf(
                getCompatString(R.string.detail_ratio),
                getCompatString(R.string.detail_trend),
                getCompatString(R.string.detail_change)
            )
        ) { position: Int ->
            if (currentShareholderStatisticsType != position) {
                // Reselecting the tab that is already shown does nothing, so showData is not run
                // again for the same type.
                currentShareholderStatisticsType = position
                updateType()
            }
        }
        // Draws the ratio view at once, even when the section above was hidden for having no
        // classify summaries.
        updateType()
    }

    /**
     * 股东列表
     */
    private val shareholderDataItems: Items = Items()

    private lateinit var shareholderAdapter: MultiTypeAdapter

    /**
     * Fills the shareholder list from the owner summary and hides the section when the holder list
     * is null or empty.
     */
    private fun updateShareholderList(ownerSummary: OwnerSummary) {
        val holderList = ownerSummary.holderList
        if (holderList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_shareholder_list).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_shareholder_list).visibility = View.VISIBLE

        // The last-updated date comes only from the first holder's periodEndDate.
        findViewById<TextView>(R.id.tv_stock_detail_profile_shareholder_list_updated).text =
            String.format(getCompatString(R.string.detail_last_updated), TimeUtil.toString(holderList.first().periodEndDate, "MMM dd, yyyy"))
        // The backing list is cleared and refilled in place because the adapter holds this same
        // Items instance.
        shareholderDataItems.clear()
        shareholderDataItems.addAll(holderList)
        shareholderAdapter.notifyDataSetChanged()
    }

    /**
     * 机构持股
     */
    private fun updateInstitutionList(ownerSummary: OwnerSummary) {
        // Fills the institution list, showing at most five entries at first, with a "more" button
        // when there are extra entries.
        val holdSummary = ownerSummary.institutionClassifys
        if (holdSummary.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_institution_list).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_institution_list).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_updated).text =
            String.format(getCompatString(R.string.detail_last_updated), TimeUtil.toString(holdSummary.first().periodEndDate, "MMM dd, yyyy"))
        institutionDataItems.clear()
        // With 7 classifications, the first 5 are shown and "more" appears; with 5 or fewer, all
        // are shown and "more" is hidden.
        if (holdSummary.size > 5) {
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_more).visibility = View.VISIBLE
            institutionDataItems.addAll(holdSummary.subList(0, 5))
        } else {
            findViewById<TextView>(R.id.tv_stock_detail_profile_institution_list_more).visibility = View.GONE
            institutionDataItems.addAll(holdSummary)
        }
        institutionAdapter.notifyDataSetChanged()
    }

    /**
     * 投资回报
     */
    private fun updateReturnOnInvestment(stockDetail: StockDetail, stockProfile: StockProfile) {
        // The table needs both the company's and the comparison's earnings lists; if either is
        // null or empty, the section is hidden and no rows are built.
        val earnings = stockProfile.stockEarnings
        if (earnings.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_return_on_investment).visibility = View.GONE
            return
        }
        val compareEarnings = stockProfile.compareEarnings
        if (compareEarnings.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_return_on_investment).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_return_on_investment).visibility = View.VISIBLE
        // Adds one table row for a period: the label, then the company's and the comparison's
        // weights, each with a sign colour and a max or min background. Any unknown period returns
        // without adding a row.
        fun invokeRow(
            period: String, maxCompany: Double,
            maxIndex: Double, minCompany: Double, minIndex: Double
        ) {
            val rowItem =
                LayoutInflater.from(this).inflate(R.layout.list_item_stock_detail_profile_table_row, null, false)
            // Every row gets full width with 15 dp margins on the left and right.
            val params = LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp2px(15F), 0, dp2px(15F), 0)
            val row1 = rowItem.findViewById<TextView>(R.id.tv_item_stock_detail_profile_table_row1)
            val row2 = rowItem.findViewById<TextView>(R.id.tv_item_stock_detail_profile_table_row2)
            val row3 = rowItem.findViewById<TextView>(R.id.tv_item_stock_detail_profile_table_row3)
            var row1Text = "YTD"
            var row2Text: String? = null
            var row3Text: String? = null
            var row2Color: Int = getCompatColor(R.color.base_main_text)
            var row3Color: Int = getCompatColor(R.color.base_main_text)
            var row2Bg: Int = getCompatColor(R.color.colorTransparent)
            var row3Bg: Int = getCompatColor(R.color.colorTransparent)
            var value1: Double = 0.0
            var value2: Double = 0.0
            // The header case shows the profit-range label, the stock's nameCN and the comparison
            // stock's name, or nothing in that column when there is no name.
            when (period) {
                "" -> {
                    row1Text = getCompatString(R.string.detail_profit_range)
                    row2Text = stockDetail.nameCN
                    row3Text = ""
                    stockProfile.compareStock?.name?.let { name ->
                        row3Text = name
                    }
                }
                "1week" -> {
                    row1Text = "7D"
                    // The weight for this period is looked up by an exact period string match; a
                    // missing entry shows as 0.0.
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    // The max check runs first, so a value equal to both the max and the min gets
                    // the max background. The check is exact equality: with a maxCompany of 0.12,
                    // only a weight of exactly 0.12 is highlighted.
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    // The comparison column is checked against the index extremes, not the company
                    // ones, so each column highlights its own max and min.
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                "1month" -> {
                    // Same lookup and highlighting as the 7D row, for the "1month" period under
                    // the label 30D.
                    row1Text = "30D"
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                "3month" -> {
                    // Same lookup and highlighting, for the "3month" period under the label 90D.
                    row1Text = "90D"
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                "6month" -> {
                    // Same lookup and highlighting, for the "6month" period under the label 180D.
                    row1Text = "180D"
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                "1year" -> {
                    // Same lookup and highlighting, for the "1year" period under the label 1Y.
                    row1Text = "1Y"
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                "ytd" -> {
                    // Same lookup and highlighting, for the "ytd" period under the label YTD.
                    row1Text = "YTD"
                    value1 = earnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row2Text = NumberUtil.doubleToSignedPercentText(value1)
                    row2Color = value1.getMarketColor()
                    if (value1 == maxCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value1 == minCompany) {
                        row2Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }

                    value2 = compareEarnings.find { item ->
                        item.period == period
                    }?.weight ?: 0.0
                    row3Text = NumberUtil.doubleToSignedPercentText(value2)
                    row3Color = value2.getMarketColor()
                    if (value2 == maxIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_max_bg)
                    } else if (value2 == minIndex) {
                        row3Bg = getCompatColor(R.color.detail_profile_table_min_bg)
                    }
                }
                else -> return
            }
            // The text and both colours are applied only after a period matched; the else branch
            // has already returned.
            row1.text = row1Text
            row2.text = row2Text
            row2.setTextColor(row2Color)
            row2.setBackgroundColor(row2Bg)

            row3.text = row3Text
            row3.setTextColor(row3Color)
            row3.setBackgroundColor(row3Bg)
            // Rows are appended in call order, so the table shows the order of the invokeRow calls
            // below.
            findViewById<LinearLayout>(R.id.ll_stock_detail_profile_return_on_investment_table).addView(rowItem, params)
        }
        // The table is cleared before rebuilding so a second render does not duplicate rows.
        findViewById<LinearLayout>(R.id.ll_stock_detail_profile_return_on_investment_table).removeAllViews()
        val maxCompanyEarning = stockProfile.maxCompanyEarning
        val maxIndexEarning = stockProfile.maxIndexEarning
        val minCompanyEarning = stockProfile.minCompanyEarning
        val minIndexEarning = stockProfile.minIndexEarning
        // Builds the header, then 7D, 30D, 90D, 180D, 1Y and YTD, all with the same four extremes
        // taken from the profile.
        invokeRow("", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("1week", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("1month", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("3month", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("6month", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("1year", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)
        invokeRow("ytd", maxCompanyEarning, maxIndexEarning, minCompanyEarning, minIndexEarning)

    }

    /**
     * Stores the detail and renders the profile and return table only if the profile already
     * arrived; otherwise getProfileSuccess will do it.
     */
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        stockProfile?.let {
            updateCompanyProfile(stockDetail, it)
            updateReturnOnInvestment(stockDetail, it)
        }
    }

    /**
     * A failure only shows the message, so the profile sections stay as they were.
     */
    override fun getStockDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * The mirror of getStockDetailSuccess: it renders only when the stock detail is already
     * stored.
     */
    override fun getProfileSuccess(stockProfile: StockProfile) {
        this.stockProfile = stockProfile
        stockDetail?.let {
            updateCompanyProfile(it, stockProfile)
            updateReturnOnInvestment(it, stockProfile)
        }
    }

    override fun getProfileFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * An empty list hides the corporate actions section.
     */
    override fun getCorporateActionsSuccess(list: List<CompanyAction>) {
        updateCompanyActions(list)
    }

    /**
     * Only the plate's block items are used, and an empty list hides the sector section.
     */
    override fun getMarketPlateSuccess(marketPlate: MarketPlate) {
        updateSector(marketPlate.items)
    }

    /**
     * Reached only for markets other than "HK", since only those request org holdings.
     */
    override fun getOrgHoldSuccess(orgHoldResponse: OrgHoldResponse) {
        updateOrgHold(orgHoldResponse)
    }

    /**
     * Reached only for markets other than "HK", since only those request research data.
     */
    override fun getPublicityResearchSuccess(publicityResearch: PublicityResearchResponse) {
        updateEarningsHistory(publicityResearch)
    }

    override fun getOwnerSummarySuccess(ownerSummary: OwnerSummary) {
        // Stored before the updates so the institution more and less buttons can read it later.
        this.ownerSummary = ownerSummary
        updateShareholderStatistics(ownerSummary)
        updateShareholderList(ownerSummary)
        updateInstitutionList(ownerSummary)
    }

    /**
     * The values 0, 1 and 2 must equal the tab positions in the shareholder statistics tab layout,
     * because the tab callback assigns the position directly as the type.
     */
    companion object {
        private const val SHAREHOLDER_STATISTICS_TYPE_RATIO: Int = 0
        private const val SHAREHOLDER_STATISTICS_TYPE_TREND: Int = 1
        private const val SHAREHOLDER_STATISTICS_TYPE_CHANGE: Int = 2
    }
}
