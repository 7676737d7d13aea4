/*
 * Shows the fundamentals of one option contract, identified by the symbol, expiry, strike and
 * right passed in the launching intent. Corporate actions are requested once at creation, while
 * option and stock details are requested on every resume and whenever the progress view is tapped.
 * The presenter's callbacks can arrive in any order, so each one caches its result in a field and
 * calls updateFundamental. The greeks and derived values are computed only after both option and
 * stock details are cached, and a missing dividend counts as zero.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.OptionCalcUtils
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

import kotlinx.android.synthetic.main.activity_option_fundamental.*

class OptionFundamentalActivity : BaseInjectActivity<OptionDetailPresenter>(), OptionDetailContract.View {

    private lateinit var symbol: String
    // Stays -1 when the intent carries no expiry.
    private var expiry: Long = -1L
    private lateinit var strike: String
    private lateinit var right: String

    // Cached results from the presenter callbacks, each null until its first success; later
    // refreshes overwrite them.
    private var stockDetail: StockDetail? = null
    private var optionDetail:OptionDetail? = null
    private var dividend:CorporateActions.Dividend? = null

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        expiry = intent.getLongExtra("expiry", -1L)
        strike = intent.getStringExtra("strike")
        right = intent.getStringExtra("right")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_option_fundamental)
        initUI()
    }

    private fun initUI() {
        iv_option_fundamental_back.setOnClickListener { finish() }
        // Tapping the progress container repeats both detail requests, so it also serves as a
        // manual retry.
        fl_progress_view.setOnClickListener { requestData() }
        tv_option_fundamental_option_info.text = String.format(getCompatString(
                R.string.options_info), symbol, strike, right.toUpperCase(), TimeUtil.toString(expiry ,"MMM dd, yyyy"))
        tv_option_fundamental_data_definitions.setOnClickListener {
            openDataDefinitionActivity(this@OptionFundamentalActivity,8)
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Runs only on creation, so the dividend may arrive before or after the details and is not
        // refreshed on resume.
        presenter?.getCorporateActions(symbol)
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Refreshes quotes every time the screen returns to the foreground.
        requestData()
    }

    private fun requestData() {
        presenter?.getOptionDetail(true, symbol, expiry, strike, right)
        presenter?.getStockDetail(symbol)
    }

    private fun updateKeyStatistics(optionDetail: OptionDetail) {
        // A price of exactly 0.0 is treated as no data and shown as the placeholder rather than
        // formatted.
        val unknown = getCompatString(R.string.placehold_two)
        tv_option_fundamental_high.text = if (optionDetail.high == 0.0) unknown else NumberUtil.formatNumber(optionDetail.high)
        tv_option_fundamental_open.text = if (optionDetail.open == 0.0) unknown else NumberUtil.formatNumber(optionDetail.open)
        tv_option_fundamental_low.text = if (optionDetail.low == 0.0) unknown else NumberUtil.formatNumber(optionDetail.low)
        tv_option_fundamental_close.text = if (optionDetail.preClose == 0.0) unknown else NumberUtil.formatNumber(optionDetail.preClose)
        tv_option_fundamental_vol.text = "${NumberUtil.nonNegativeToStringWithUnit(optionDetail.volume)} ${getCompatString(R.string.options_contracts)}"
    }

    private fun updateFundamental() {
        optionDetail?.let {
            val unknown = getCompatString(R.string.placehold_two)
            tv_option_fundamental_oi.text = NumberUtil.nonNegativeToStringWithUnit(it.openInt.toLong())
            if (TextUtils.isEmpty(it.volatility)) {
                tv_option_fundamental_hv.text = unknown
            } else {
                tv_option_fundamental_hv.text = it.volatility
            }
            // The inner it shadows the option detail, so the cached option field is passed
            // instead; without a stock detail the indices keep their previous text.
            stockDetail?.let {
                calcOptionIndex(optionDetail!!, it)
            }
        }
    }

    private fun calcOptionIndex(optionDetail: OptionDetail, stockDetail: StockDetail) {
        // With no dividend, both the ex-date and the amount are passed as zero.
        val exDiv = dividend?.executeDateLong ?: 0L
        val amount = dividend?.amount ?: 0.0
        // The mid quote is used as both the option price and the premium, e.g. bid 1.20 and ask
        // 1.30 give 1.25.
        val option = (optionDetail.bidPrice + optionDetail.askPrice) / 2
        val premium = option
        // The numeric strike is used only for the moneyness test below, while the calculation
        // receives the strike string parsed again.
        val strike = optionDetail.strikeDouble
        val optionIndex = OptionCalcUtils.calcOptionIndex(
                optionDetail.serverTime,
                optionDetail.ratesBonds,
                optionDetail.expiryLong,
                exDiv,
                stockDetail.latestPrice,
                option,
                amount,
                NumberUtil.parseDouble(optionDetail.strike),
                optionDetail.right)
        // When the calculation returns null, every index view keeps its earlier text.
        optionIndex?.let {
            tv_option_fundamental_tv.text = it.timeValueString
            tv_option_fundamental_pr.text = it.premiumRate
            tv_option_fundamental_iv.text = NumberUtil.doubleToPercentText(it.sigma)
            // A null profit rate leaves the previous text in place instead of clearing it.
            it.profitRate?.let {
                tv_option_fundamental_cof.text = it
            }
            //intrinsic value
            if (optionDetail.right == OptRight.CALL && strike < stockDetail.latestPrice
                    || optionDetail.right == OptRight.PUT && strike > stockDetail.latestPrice) {
                // In the money, intrinsic value is premium minus time value: a call with strike
                // 100, stock at 105, premium 6 and time value 1 shows 5.00; out of or at the money
                // it shows 0.
                tv_option_fundamental_intrinsic_value.text = NumberUtil.formatNumber(premium - it.timeValue, 2, 3, false)
            } else {
                tv_option_fundamental_intrinsic_value.text = NumberUtil.formatNumber(0.0, 2, 3, false)
            }
            it.index?.let {
                tv_option_fundamental_delta.text = NumberUtil.formatNumber(it.delta, 3, 3)
                tv_option_fundamental_theta.text = NumberUtil.formatNumber(it.theta, 3, 3)
                tv_option_fundamental_gamma.text = NumberUtil.formatNumber(it.gamma, 3, 3)
                tv_option_fundamental_vega.text = NumberUtil.formatNumber(it.vega, 3, 3)
                // Leverage is the absolute value of delta times stock price over premium: delta
                // 0.5, price 105 and premium 6.25 give 8.40.
                tv_option_fundamental_leverage.text = NumberUtil.formatNumber(Math.abs(it.delta * stockDetail.latestPrice / premium), 2, 2, false)
            }
        }
    }

    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        this.optionDetail = optionDetail
        // The title joins the symbol with the upper-cased right, e.g. a symbol followed by CALL.
        tv_option_fundamental_title.text = "${optionDetail.symbol} ${optionDetail.right.value.toUpperCase()}"
        tv_option_fundamental_subtitle.text = optionDetail.statusAndTime
        updateKeyStatistics(optionDetail)
        updateFundamental()
    }

    override fun getOptionDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        updateFundamental()
    }

    override fun getCorporateActionsSuccess(corporateActions: CorporateActions) {
        // A response without a dividend is ignored and triggers no recalculation.
        corporateActions.dividend?.let {
            this.dividend = it
            updateFundamental()
        }
    }

    override fun showLoading() {
        // The interface is named explicitly because the activity inherits showLoading from more
        // than one supertype.
        super<OptionDetailContract.View>.showLoading()
        showProgressView(true)
    }

    override fun hideLoading() {
        super<OptionDetailContract.View>.hideLoading()
        showProgressView(false)
    }

    // While loading the icon is hidden and the spinner shown; otherwise the icon returns so the
    // view can be tapped to retry.
    private fun showProgressView(show: Boolean) {
        iv_progress_view.visibility = if (show) View.GONE else View.VISIBLE
        progress_bar_progress_view.visibility = if (show) View.VISIBLE else View.GONE
    }
}
