/*
 * Shows the IPO block of a stock detail screen: a header whose layout, button text and click
 * action depend on the offering and the user's subscription, a live countdown to the subscription
 * deadline, and a timeline of IPO stages. The host calls init first, then feeds data through
 * setOpenIpoAndSubscription, updateStockDetail and updateIpoDetail, and calls onResume when the
 * screen comes back. Each data setter reruns refreshHeader, which picks one layout case and then
 * restarts or stops the countdown. The countdown is a one-second Rx interval whose Disposable is
 * kept in a field, so at most one timer runs from here. It is bound to the owner's ON_PAUSE event
 * and rebuilt in onResume.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxbinding2.view.RxView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.bindLifecycle
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.config.getIpoLink
import com.quaroza.tigertradeintl.http.data.response.IPODetail
import com.quaroza.tigertradeintl.http.data.response.IPOSubscription
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Custom LinearLayout that inflates its own layout into itself in the init block below. The public
 * init method must run before any countdown can start, because the timer reads the lateinit
 * lifecycleOwner.
 */
class StockDetailPortIPO @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle:Int = 0
) : LinearLayout(context, attrs, defStyle){
    /**
     * Offering state; null makes refreshHeader use its collapsed layout and makes isInIpoCountDown
     * false.
     */
    private var openIpo: OpenIPO? = null
    /**
     * The user's subscription, if any; a non-null value also suppresses the countdown.
     */
    private var ipoSubscription: IPOSubscription? = null
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Non-null while the countdown timer is subscribed; cleared by doOnDispose and by
     * removeIpoCountDownDisposable.
     */
    private var ippCountDownDisposable: Disposable? = null
    /**
     * Until this is set, refreshHeader returns at once and setIpoCountDown stops any timer.
     */
    private var stockDetail: StockDetail? = null

    /**
     * When true, the header always takes the collapsed HK layout and the countdown never runs.
     */
    private var isHk = false

    /**
     * Called from handleIpoCountDown once a running countdown finds the subscription window no
     * longer applies.
     */
    private var ipoCountDownFinished: (()->Unit)? = null

    /**
     * Held in a field so the dialog's own confirm handler can dismiss it.
     */
    private var openAccountDialog: BaseExplainDialog? = null

    init {
        View.inflate(context, R.layout.layout_stock_detail_port_ipo, this)
    }

    /**
     * Stores the owner, market flag and callback; it draws nothing, so data setters called later
     * do the rendering.
     */
    fun init(lifecycleOwner: LifecycleOwner, isHk: Boolean, ipoCountDownFinished: (()->Unit)? = null) {
        this.lifecycleOwner = lifecycleOwner
        this.isHk = isHk
        this.ipoCountDownFinished = ipoCountDownFinished
    }

    /**
     * Either argument may be null; a null openIpo gives the hidden-IPO layout on the next refresh.
     */
    fun setOpenIpoAndSubscription(openIpo: OpenIPO?, ipoSubscription: IPOSubscription?) {
        this.openIpo = openIpo
        this.ipoSubscription = ipoSubscription

        refreshHeader()
    }

    /**
     * Supplying the first StockDetail is what lets refreshHeader and the countdown run at all.
     */
    fun updateStockDetail(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        refreshHeader()
    }

    /**
     * Restarts the countdown that the ON_PAUSE binding ended; it does nothing if a live timer is
     * still held.
     */
    fun onResume() {
        setIpoCountDown()
    }

    /**
     * Chooses one of four header layouts by changing the root's top padding, the header's bottom
     * margin and the button's top margin, plus visibility and text. Only the visible-IPO path ends
     * by updating the countdown.
     */
    private fun refreshHeader() {
        val stockDetail = stockDetail ?: return

        // Index quotes, a missing offering and contest mode all collapse the IPO area to a 63dp
        // top padding.
        if(stockDetail.isIndex() || openIpo==null || PaperAccountModel.isContestMode) {
            //隐藏IPO
            findViewById<FrameLayout>(R.id.fl_stock_ipo_root).setPadding(
                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingLeft,
                dp2px(63f),
                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingRight,
                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingBottom
            )
        } else {
            //显示IPO
            val ipoHeader = findViewById<LinearLayout>(R.id.ll_stock_ipo_header)
            // These LayoutParams objects are changed in place; each branch sets only the margins
            // it needs.
            val ipoHeaderLayoutParams = ipoHeader.layoutParams as LayoutParams
            val btnLayoutParams = findViewById<TextView>(R.id.tv_stock_ipo_subscription).layoutParams as LayoutParams
            when {
                //港股ipo或非认购状态
                isHk || (openIpo!!.status != "OPEN" && openIpo!!.status != "CLOSED") -> {
                    findViewById<FrameLayout>(R.id.fl_stock_ipo_root).setPadding(
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingLeft,
                        dp2px(63f),
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingRight,
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingBottom
                    )
                    ipoHeaderLayoutParams.bottomMargin = dp2px(74f)
                    findViewById<TextView>(R.id.tv_stock_detail_shares_subscribed).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_stock_ipo_subscription).visibility = View.GONE
                }
                // No usable subscription counts as "not subscribed": none at all, REJECTED or
                // CANCELED, or a null or non-positive totalQty. Only the later else branch reads
                // totalQty, so it is known positive there.
                ipoSubscription == null || ipoSubscription!!.status == "REJECTED" || ipoSubscription!!.status == "CANCELED" || ipoSubscription?.totalQty == null || ipoSubscription!!.totalQty <= 0 -> {
                    //申购入口
                    when {
                        // Open offering: an enabled subscribe button. Repeat taps within 500 ms of
                        // an accepted tap are dropped by throttleFirst.
                        openIpo!!.status=="OPEN" -> {
                            //认购中
                            findViewById<FrameLayout>(R.id.fl_stock_ipo_root).setPadding(
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingLeft,
                                dp2px(62f),
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingRight,
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingBottom
                            )
                            ipoHeaderLayoutParams.bottomMargin = dp2px(54f)
                            btnLayoutParams.topMargin = dp2px(64f)

                            findViewById<TextView>(R.id.tv_stock_detail_shares_subscribed).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_stock_ipo_subscription).visibility = View.VISIBLE
                            setSubscriptionBtnClickable(true)
                            findViewById<TextView>(R.id.tv_stock_ipo_subscription).text = getCompatString(R.string.detail_ipo_open_for_subscription)
                            RxView.clicks(findViewById<TextView>(R.id.tv_stock_ipo_subscription))
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    // Users with an opened account go to the IPO page built from
                                    // ipoName. Everyone else gets an explain dialog whose confirm
                                    // closes it and opens the account-opening guide.
                                    if (AuthModel.isOpenAccount()) {
                                        openHtmlActivity(
                                            context!!,
                                            getIpoLink(openIpo!!.ipoName)
                                        )
                                    } else {
                                        //未开户时提示开户
                                        openAccountDialog = BaseExplainDialog(context!!).apply {
                                            setTitle(getCompatString(R.string.contract_detail_ipo_open_account_alert_title))
                                            setContent(getCompatString(R.string.contract_detail_ipo_open_account_alert_message))
                                            setBtnText(getCompatString(R.string.contract_detail_ipo_open_account_alert_btn_txt))
                                            setOnConfirm {
                                                openAccountDialog?.safeDismiss()
                                                openOpenAccountGuideActivity(context)
                                            }
                                        }
                                        openAccountDialog?.safeShow(context!!)
                                    }
                                }

                        }
                        // Closed offering: the same spacing apart from a smaller header margin,
                        // with the button shown but set unclickable at half opacity and given no
                        // new click handler.
                        openIpo!!.status=="CLOSED" -> {
                            //认购已截止
                            findViewById<FrameLayout>(R.id.fl_stock_ipo_root).setPadding(
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingLeft,
                                dp2px(62f),
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingRight,
                                findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingBottom
                            )
                            ipoHeaderLayoutParams.bottomMargin = dp2px(38f)
                            btnLayoutParams.topMargin = dp2px(64f)
                            findViewById<TextView>(R.id.tv_stock_detail_shares_subscribed).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_stock_ipo_subscription).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_stock_ipo_subscription).text = getCompatString(R.string.detail_ipo_subscription_closed)
                            setSubscriptionBtnClickable(false)
                        }
                    }
                }
                else -> {
                    //弹申购结果
                    findViewById<FrameLayout>(R.id.fl_stock_ipo_root).setPadding(
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingLeft,
                        dp2px(36f),
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingRight,
                        findViewById<FrameLayout>(R.id.fl_stock_ipo_root).paddingBottom
                    )
                    // Subscribed case: the share count is shown, and the button opens the order
                    // record page for this subscription id.
                    ipoHeaderLayoutParams.bottomMargin = dp2px(38f)
                    btnLayoutParams.topMargin = dp2px(43f)
                    findViewById<TextView>(R.id.tv_stock_detail_shares_subscribed).visibility = View.VISIBLE
                    val subscribedShares = ipoSubscription!!.totalQty
                    // totalQty is put into the localized template, and part of the result is then
                    // coloured and bolded.
                    val subscribedSharesFormat = String.format(getCompatString(R.string.detail_ipo_shares_subscribed), subscribedShares)
                    val spannableString = SpannableString(subscribedSharesFormat)
                    val sharesColor = getCompatColor(R.color.detail_ipo_shares_count)
                    val sharesColorSpan = ForegroundColorSpan(sharesColor)
                    val boldStyle = StyleSpan(Typeface.BOLD)
                    val start: Int
                    val end: Int
                    // The span bounds are fixed character offsets into the formatted text. In
                    // non-Chinese locales they run from 0 to 18 characters before the end;
                    // otherwise from 3 to 2 before the end. They depend on the templates keeping
                    // those prefix and suffix lengths.
                    if(LanguageUtil.getIsNonChinese()) {
                        start = 0
                        end = spannableString.length-18
                    } else {
                        start = 3
                        end = spannableString.length-2
                    }
                    spannableString.setSpan(sharesColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(boldStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_stock_detail_shares_subscribed).text = spannableString
                    findViewById<TextView>(R.id.tv_stock_ipo_subscription).visibility = View.VISIBLE
                    setSubscriptionBtnClickable(true)
                    findViewById<TextView>(R.id.tv_stock_ipo_subscription).text = getCompatString(R.string.detail_ipo_view_order_details)
                    RxView.clicks(findViewById<TextView>(R.id.tv_stock_ipo_subscription))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            FlutterModel.openIpoSubscriptionRecordPage(context!!, ipoSubscription!!.id)
                        }
                }
            }
            // Runs on each visible-IPO refresh, so a change in status or subscription starts or
            // stops the timer here.
            setIpoCountDown()
        }
    }

    /**
     * Both clickability and opacity are switched together: 1.0 when enabled, 0.5 when disabled.
     */
    private fun setSubscriptionBtnClickable(isClickable: Boolean) {
        findViewById<TextView>(R.id.tv_stock_ipo_subscription).isClickable = isClickable
        if (isClickable)
            findViewById<TextView>(R.id.tv_stock_ipo_subscription).alpha = 1f
        else
            findViewById<TextView>(R.id.tv_stock_ipo_subscription).alpha = 0.5f
    }

    /**
     * Shows the countdown row and starts a timer only while isInIpoCountDown holds. Otherwise it
     * hides the row and disposes any timer. With no stockDetail it only disposes.
     */
    private fun setIpoCountDown() {
        stockDetail?.run {
            if (isInIpoCountDown()){
                findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_down).visibility = View.VISIBLE
                // This guard stops a second interval from stacking on top of a live one when
                // refresh or onResume runs again.
                if (ippCountDownDisposable == null || ippCountDownDisposable!!.isDisposed)
                    // With an initial delay of 0 the first tick comes at once, so the digits fill
                    // in without waiting a second. Ticks are observed on the UI scheduler because
                    // the handler changes views.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                        .doOnSubscribe {
                            // The Disposable is captured at subscribe time so
                            // removeIpoCountDownDisposable and the guard above can see it.
                            ippCountDownDisposable = it
                        }
                        .doOnDispose { ippCountDownDisposable = null }
                        .`as`(bindLifecycle(lifecycleOwner, Lifecycle.Event.ON_PAUSE))
                        .subscribe {
                            handleIpoCountDown()
                        }
            } else {
                findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_down).visibility = View.GONE
                removeIpoCountDownDisposable()
            }
        }?: removeIpoCountDownDisposable()
    }

    /**
     * Called every second. It splits the remaining milliseconds into two-digit day, hour, minute
     * and second fields. For example, 90,061,000 ms gives 1 day, 3,661,000 ms left, so 1 hour,
     * then 61,000 ms, so 1 minute and 1 second, shown as 01 01 01 01.
     */
    private fun handleIpoCountDown() {
        if (isInIpoCountDown()){
            val countDownTime = openIpo!!.closingDate!!-System.currentTimeMillis()
            // The clock can pass the closing time between the check above and this subtraction. A
            // negative value then only hides the day group until the next tick takes the else
            // branch.
            if (countDownTime<0){
                findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_day_layout).visibility = View.GONE
            } else {
                // 86,400,000 ms is one day; the day group is hidden when fewer than one full day
                // is left.
                val dayCount = countDownTime/86400000
                if (dayCount>0) {
                    findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_day_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_contract_detail_ipo_count_down_day).text = "${if (dayCount<10) "0" else ""}$dayCount"
                } else {
                    findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_day_layout).visibility = View.GONE
                }
                // The hours are taken from what is left after removing whole days, so the value
                // stays from 0 to 23.
                val hourCount = countDownTime%86400000/3600000
                val leftTime = countDownTime%3600000
                val minuteCount = leftTime/60000
                val secondCount = leftTime%60000/1000
                findViewById<TextView>(R.id.tv_contract_detail_ipo_count_down_hour).text = "${if (hourCount<10) "0" else ""}$hourCount"
                findViewById<TextView>(R.id.tv_contract_detail_ipo_count_down_minute).text = "${if (minuteCount<10) "0" else ""}$minuteCount"
                findViewById<TextView>(R.id.tv_contract_detail_ipo_count_down_second).text = "${if (secondCount<10) "0" else ""}$secondCount"
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_contract_detail_ipo_count_down).visibility = View.GONE
            ipoCountDownFinished?.invoke()
            removeIpoCountDownDisposable()
        }
    }

    /**
     * Safe to call with no timer; it always leaves the field null even if the subscription was
     * already disposed.
     */
    private fun removeIpoCountDownDisposable() {
        ippCountDownDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        ippCountDownDisposable = null
    }

    /**
     * True only for non-HK offerings with status OPEN, a positive closingDate still in the future,
     * and no subscription on record. A null openIpo or status yields false.
     */
    private fun isInIpoCountDown() = !isHk && openIpo?.status?.let {
        it=="OPEN" && openIpo?.closingDate!=null && openIpo!!.closingDate!!>0 && ipoSubscription==null && System.currentTimeMillis()<openIpo!!.closingDate!!
    }?:false

    /**
     * Fills the static offering fields and then colours the timeline stages whose dates have been
     * reached. The prospectus row gets a click handler only when a URL is present.
     */
    fun updateIpoDetail(ipoDetail: IPODetail) {
        findViewById<TextView>(R.id.tv_hk_stock_ipo_public_filing_date).text = ipoDetail.formatOpenProspectusDate()

        if(!TextUtils.isEmpty(ipoDetail.openProspectusUrl))
            findViewById<LinearLayout>(R.id.ll_stock_ipo_public_filing).setOnClickListener {
                openHtmlActivity(
                    context!!,
                    ipoDetail.openProspectusUrl
                )
            }
        findViewById<TextView>(R.id.tv_stock_ipo_offering_date).text = ipoDetail.formatPurchaseBeginDate()
        findViewById<TextView>(R.id.tv_stock_ipo_offering_price_range).text = "${ipoDetail.priceRange} ${ipoDetail.getShowCurrencyTxt()}"
        findViewById<TextView>(R.id.tv_stock_ipo_offering_shares).text = ipoDetail.formatShares()
        findViewById<TextView>(R.id.tv_stock_ipo_offering_mkt_cap).text = ipoDetail.formatMarketCap()
        findViewById<TextView>(R.id.tv_stock_ipo_offering_end_date).text = ipoDetail.formatPurchaseEndDate()
        findViewById<TextView>(R.id.tv_stock_ipo_offering_end_date_price)
        findViewById<TextView>(R.id.tv_stock_ipo_allotment_date).text = ipoDetail.formatWinningDate()
        findViewById<TextView>(R.id.tv_stock_ipo_one_lot_success_rate).text = ipoDetail.winningRatioDescString()
        findViewById<TextView>(R.id.tv_stock_ipo_expected_listing_date).text = ipoDetail.formatListingDate()

        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so each stage
        // counts as reached from the start of its date.
        val nowTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val nowStamp = TimeUtil.fromString(nowTime, "yyyy-MM-dd")
        val beginTime = getFormatDate(ipoDetail.openProspectusDate)
        // A missing date comes back as 0, which the 1L lower bound rejects, so that stage stays
        // uncoloured. Each stage is checked on its own, without regard to the earlier ones.
        if(1L <= beginTime && nowStamp>=beginTime) {
            changeDotColor1()
        }
        val beginTime2 = getFormatDate(ipoDetail.purchaseBeginDate)
        if(1L <= beginTime2 && nowStamp>=beginTime2) {
            changeDotColor2()
        }
        val beginTime3 = getFormatDate(ipoDetail.purchaseEndDate)
        if(1L <= beginTime3 && nowStamp>=beginTime3) {
            changeDotColor3()
        }
        val beginTime4 = getFormatDate(ipoDetail.winningDate)
        if(1L <= beginTime4 && nowStamp>=beginTime4) {
            changeDotColor4()
        }
        val beginTime5 = getFormatDate(ipoDetail.listingDate)
        if(1L <= beginTime5 && nowStamp>=beginTime5) {
            changeDotColor5()
        }
    }

    /**
     * Converts a yyyy-MM-dd string through TimeUtil; null gives 0.
     */
    private fun getFormatDate(date: String?): Long {
        date?.let {
            return TimeUtil.fromString(it, "yyyy-MM-dd")
        }
        return 0
    }
    /**
     * First stage: it has no incoming segment, so only its dot is recoloured.
     */
    private fun changeDotColor1() {
        findViewById<View>(R.id.view_stock_ipo_public_filing_dot).background = getDrawable(R.drawable.detail_hk_ipo_dot1)
    }

    /**
     * Each later stage colours the segment leaving the previous dot, its own incoming segment, and
     * its dot.
     */
    private fun changeDotColor2() {
        findViewById<View>(R.id.view_stock_ipo_public_filing_line1).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_offering_line1).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_offering_dot).background = getDrawable(R.drawable.detail_hk_ipo_dot1)
    }

    private fun changeDotColor3() {
        findViewById<View>(R.id.view_stock_ipo_offering_line2).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_offering_end_date_line1).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_offering_end_date_dot).background = getDrawable(R.drawable.detail_hk_ipo_dot1)
    }

    private fun changeDotColor4() {
        findViewById<View>(R.id.view_stock_ipo_offering_end_date_line2).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_allotment_date_line1).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_allotment_date_dot).background = getDrawable(R.drawable.detail_hk_ipo_dot1)
    }

    private fun changeDotColor5() {
        findViewById<View>(R.id.view_stock_ipo_allotment_date_line2).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_expected_listing_date_line).background = getDrawable(R.color.detail_hk_stock_ipo_dot_bg)
        findViewById<View>(R.id.view_stock_ipo_expected_listing_date_dot).background = getDrawable(R.drawable.detail_hk_ipo_dot1)
    }
}
