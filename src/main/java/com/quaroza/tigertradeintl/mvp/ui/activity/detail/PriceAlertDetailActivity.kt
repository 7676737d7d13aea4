/*
 * Builds and saves one symbol's quote alerts: price targets, percentage moves, market turnover,
 * turnover rate and volume rows, plus 52-week high and low switches. Loading is a chain.
 * loadDataOnCreate reads the notification switches from DBUtil and requests the stock detail.
 * getStockDetailSuccess sets the price base, labels and step, then requests the alerts.
 * getSymbolAlertSuccess builds the rows. Each row is paired with a ValidateInput kept in
 * alertItemMap and in validateInputArray at its type index, and itemLayoutNum counts rows per
 * index. On save, savePriceAlert compares every input with the values it was built with and sends
 * add, update, switch-on and switch-off requests through the presenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import base.stock.chart.tools.CollectionUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.AddBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.BatchSwitchRequest
import com.quaroza.tigertradeintl.http.data.request.Condition
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertItemRequest
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.PriceAlertDetailPresenter
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.detail.NotificationsManageTipWindow
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout

import kotlinx.android.synthetic.main.activity_price_alert_detail.*

/**
 * 添加/编辑 报价预警
 */
class PriceAlertDetailActivity : BaseInjectActivity<PriceAlertDetailPresenter>(), PriceAlertDetailContract.View, StockAlertItemLayout.AlertItemDeleteListener {

    // Read from the launching intent in initVariables. It is sent with every presenter call and
    // passed on to the list and add-dialog screens.
    internal lateinit var symbol: String

    // Null until getStockDetailSuccess. While it is null, updateNotificationUI and updateFreqUI
    // skip the market and movement sections, because their checks compare isIndex with false and a
    // null never equals false.
    private var stockDetail: StockDetail? = null//股票详情

    // Created once in initUI and shared by every price-target ValidateInput to show the percent
    // gap above the focused field. Percent rows and market rows are built without it.
    internal var popupTipWindow: NotificationsManageTipWindow? = null

    // The last traded price, or the pre/post-market price when isHourTrading. Each input copies it
    // as a bound when the input is built: the lower bound of rose-to inputs and the upper bound of
    // fell-to inputs. So it must be set before the alerts load.
    internal var lastPrice = 0.0
    // lastPrice formatted to the symbol's price accuracy. It is passed to the add dialog and
    // parsed back in updatePopupText as the base of the percent gap.
    private var lastPriceText = "0.00"
    // Unit label for price rows. getStockDetailSuccess replaces it with the
    // detail_price_alert_point label for indices and with detail_hkd for Hong Kong symbols.
    internal var currency = getCompatString(R.string.detail_usd)
    // Unit label for the turnover row, switched to the detail_m_hkd label for Hong Kong symbols.
    internal var curMktTurnover = getCompatString(R.string.detail_m_usd)
    //记录各类型动态布局的个数 : 上涨至 0、下跌至 1、涨幅超 2、跌幅超 3、市场成交额 4、市场成交率 5、市场成交量 6
    internal val itemLayoutNum = arrayOf(0, 0, 0, 0, 0, 0, 0)
    // A cap per section, not per row type. The four price types share it and the three market
    // types share another, and the add buttons in initUI check it.
    internal val itemLayoutMax = 5
    // Texts treated as holding no value. Such inputs are never sent, never flagged as errors, and
    // turn their switch off in isZeroVal. The empty string is in the list, so a blank row counts
    // as having no value.
    internal val zeroVal = arrayOf("0", "0.", "0.0", "0.00", ".00", "")

    // Row titles for the four price types. They get index wording when the symbol is an index, and
    // are read whenever a row is built, so they must be set before the alerts load.
    internal var risesToTile = getCompatString(R.string.detail_stock_rose_to)//上涨至
    internal var dropsToTile = getCompatString(R.string.detail_stock_fell_to)//下跌至
    internal var upToTile = getCompatString(R.string.detail_increase_exceeds)//涨幅超
    internal var downToTile = getCompatString(R.string.detail_decrease_exceeds)//跌幅超

    // Tick step for lastPrice, from stockDetail.getPriceStep. It picks priceHint, feeds the add
    // dialog's percentVal, and is copied by price-target inputs as stepDigits.
    private var priceStep: Contract.Step = Contract.Step.DEFAULT

    // The init values hold the 52-week switch states as loaded from the server; the plain ones
    // hold the current states. savePriceAlert updates an existing 52-week alert only when the pair
    // differs or the movement frequency changed.
    private var initWkHighState = false
    private var initWkLowState = false
    private var wkHighState = false
    private var wkLowState = false
    // Server ids of existing 52-week alerts. Null means no alert exists, so turning the switch on
    // creates one instead of updating it.
    private var wkHighId: Long? = null
    private var wkLowId: Long? = null

    // Hint for empty price inputs, chosen from priceStep.reduceStep.
    internal var priceHint = getCompatString(R.string.detail_zero)//通用提示
    // Each freq field is the frequency picked for its section, and the matching init field is the
    // one loaded from the server. isUpdateType and the 52-week logic compare the pair to catch a
    // change of frequency alone. Both start at once per day.
    internal var freqPrice = FREQUENCY_ONCE_PER_DAY  //点击保存时, 存储表单频率
    private var initFreqPrice = FREQUENCY_ONCE_PER_DAY //加载各频率
    internal var freqMarket = FREQUENCY_ONCE_PER_DAY
    private var initFreqMarket = FREQUENCY_ONCE_PER_DAY
    internal var freqMovement = FREQUENCY_ONCE_PER_DAY
    private var initFreqMovement = FREQUENCY_ONCE_PER_DAY

    // Set when leaving for the management page or when the add dialog returns OK. loadDataOnResume
    // then rebuilds the screen and clears the flag.
    internal var isToManagePage = false
    internal var subPriceAlertTile = getCompatString(R.string.detail_stock_alert)//报价预警标题
    // Cached notification switches from DBUtil, each true by default. allAlertsStatus is derived
    // in getAlertsStatus as true when any of the three alert types is on.
    private var notificationStatus = true
    private var allAlertsStatus = true
    private var priceAlertStatus = true
    private var marketAlertStatus = true
    private var movementAlertStatus = true
    // Cleared when the server returns a reply other than 404, and set again on a 404 in
    // getSymbolAlertSuccess.
    internal var isAllAlertNew = true//新添加的报价提醒

    // { 标签 ：输入框 } 获取input内容
    internal val alertItemMap = LinkedHashMap<StockAlertItemLayout, ValidateInput>()

    //        {ItemType : Input } 上涨至   0、下跌至 1、涨幅超 2、跌幅超 3、市场成交额 4、市场成交率 5、市场成交量 6
    internal val validateInputArray = arrayOf(mutableListOf<ValidateInput>(), mutableListOf<ValidateInput>(), mutableListOf<ValidateInput>()
            , mutableListOf<ValidateInput>(), mutableListOf<ValidateInput>(), mutableListOf<ValidateInput>(), mutableListOf<ValidateInput>())

    override fun initVariables() {
        // A missing extra gives an empty symbol, so later reads of the lateinit property do not
        // throw.
        symbol = intent.getStringExtra("symbol") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_price_alert_detail)
        initUI()
    }

    // Wires every click, touch and switch listener once. The values these listeners read, such as
    // lastPrice, stockDetail and the counters, are filled in later by the presenter callbacks.
    private fun initUI() {
        val toManagePage = {
            val bundle = Bundle()
            bundle.putString("symbol", symbol)
            readyGo(PriceAlertListActivity::class.java, bundle)
        }
        val showSaveDialog = {
            savePriceAlert()
        }
        // Turns all three alert types back on, both in memory and in DBUtil, so a later
        // getAlertsStatus read keeps them on.
        val setAllAlertsStatus = {
            priceAlertStatus = true
            marketAlertStatus = true
            movementAlertStatus = true
            DBUtil.put("SETTING_NOTIFICATION_PRICE_ALERT", true)
            DBUtil.put("SETTING_NOTIFICATION_MARKET_ALERT", true)
            DBUtil.put("SETTING_NOTIFICATION_PRICE_MOVEMENT", true)
            allAlertsStatus = true
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        popupTipWindow = NotificationsManageTipWindow(this)

        // Turns on the global switch and, if every type was off, all three types.
        // updateNotificationUI then replaces the closed message with the alert content.
        btn_price_alert_detail_turn_on_all.setOnClickListener {
            if (!notificationStatus) {
                notificationStatus = true
                DBUtil.put("SETTING_NOTIFICATION_STATUS", true)
            }
            if (!allAlertsStatus) {
                setAllAlertsStatus()
            }
            updateNotificationUI()

        }

        // Each per-type turn-on button enables only its own type and redraws only its own section.
        tv_price_alert_detail_stock_alert_turn_on.setOnClickListener {
            priceAlertStatus = true
            DBUtil.put("SETTING_NOTIFICATION_PRICE_ALERT", true)
            updatePriceAlertUI()
        }
        tv_price_alert_detail_market_alert_turn_on.setOnClickListener {
            marketAlertStatus = true
            DBUtil.put("SETTING_NOTIFICATION_MARKET_ALERT", true)
            updateMarketAlertUI()
        }
        tv_price_alert_detail_movement_turn_on.setOnClickListener {
            movementAlertStatus = true
            DBUtil.put("SETTING_NOTIFICATION_PRICE_MOVEMENT", true)
            updateMovementUI()
        }
        // Touching outside an input moves focus to the container, which makes the input's focus
        // listener dismiss the popup tip, and hides the keyboard. Returning false lets the touch
        // go on to scrolling and clicks.
        ll_price_alert_detail_container.setOnTouchListener { _, _ ->
            ll_price_alert_detail_container.setFocusableInTouchMode(true)
            ll_price_alert_detail_container.requestFocus()
            hideSoftInput(this)
            false
        }
        sv_price_alert_detail_container.setOnTouchListener { _, _ ->
            ll_price_alert_detail_base.setFocusableInTouchMode(true)
            ll_price_alert_detail_base.requestFocus()
            hideSoftInput(this)
            false
        }

        // Back saves like the save button, but only when no input is flagged. Otherwise
        // isShowErrorTips shows the first error toast and the screen stays open.
        iv_price_alert_detail_back.setOnClickListener {
            if (!isShowErrorTips()) {
                savePriceAlert()
            }
        }
        // Confirming the dialog deletes every alert of the symbol through deleteBatchAlert.
        // deleteBatchAlertSuccess then clears the form and reloads it.
        tv_price_alert_detail_clr_all.setOnClickListener {
            showClearAllDialog(this, object : ClickListener.OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    val symbolArray = arrayListOf<String>()
                    symbolArray.add(symbol)
                    presenter?.deleteBatchAlert(symbol)
                }
            })
        }

        btn_price_alert_detail_save.setOnClickListener {
            if (!isShowErrorTips()) {
                showSaveDialog()
            }
        }
        // The flag is set before the dialog opens, so whenever this screen resumes afterwards,
        // loadDataOnResume reloads it.
        iv_price_alert_detail_manage.setOnClickListener {
            isToManagePage = true
            showPriceAlertDialog(this, object : ClickListener.OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    toManagePage()
                }
            })
        }
        // The chosen dialog position goes through getFrequency: 1 is only once, 2 is every time,
        // anything else once per day. updateFrequency shows it and the save button is enabled;
        // nothing reaches the server until savePriceAlert.
        fl_price_alert_detail_alert_frequency.setOnClickListener {
            showFrequencyDialog(this, getString(R.string.detail_price_alert_frequency), freqPrice, DialogInterface.OnClickListener { _, which ->
                freqPrice = getFrequency(which)
                updateFrequency()
                setSaveBtnState(true)
            })

        }
        fl_price_alert_detail_market_alert_frequency.setOnClickListener {
            showFrequencyDialog(this, getString(R.string.detail_market_alert_frequency), freqMarket, DialogInterface.OnClickListener { _, which ->
                freqMarket = getFrequency(which)
                updateFrequency()
                setSaveBtnState(true)
            })

        }
        fl_price_alert_detail_price_movement_frequency.setOnClickListener {
            showFrequencyDialog(this, getString(R.string.detail_price_movement_frequency), freqMovement, DialogInterface.OnClickListener { _, which ->
                freqMovement = getFrequency(which)
                updateFrequency()
                setSaveBtnState(true)
            })

        }
        // Starts off; initAlert sets the loaded state later. The listener enables saving only on a
        // real change, so applying the same state again leaves the button as it is.
        switch_view_price_alert_detail_52_week_high.initState(wkHighState)
        switch_view_price_alert_detail_52_week_high.setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(aOn: Boolean) {
                if (aOn != wkHighState) {
                    wkHighState = aOn
                    setSaveBtnState(true)
                }
            }
        })
        switch_view_price_alert_detail_52_week_low.initState(wkLowState)
        switch_view_price_alert_detail_52_week_low.setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(aOn: Boolean) {
                if (aOn != wkLowState) {
                    wkLowState = aOn
                    setSaveBtnState(true)
                }
            }
        })

        // Counts the rows of all four price types together. Example: two rose-to rows and three
        // fell-to rows give 5, which reaches itemLayoutMax, so a toast is shown instead of opening
        // the dialog.
        tv_price_alert_detail_stock_alert_add.setOnClickListener {
            if (itemLayoutNum[0] + itemLayoutNum[1] + itemLayoutNum[2] + itemLayoutNum[3] >= itemLayoutMax) {
                ToastUtil.showToast(R.string.toast_alert_maximum_num)
            } else {
                val bundle = Bundle()
                bundle.putString("symbol", symbol)
                bundle.putString("showSymbol", stockDetail?.showSymbol)
                bundle.putString("lastPrice", lastPriceText)
                bundle.putStringArray("zeroVal", zeroVal)
                // One price step above the last price. For example, lastPrice 10.0 with an
                // increaseUnit of 0.01 sends 10.01.
                bundle.putDouble("percentVal", (lastPrice + priceStep.increaseUnit))
                bundle.putString("alertTitle", getCompatString(R.string.detail_stock_alert))
                // The result comes back in onActivityResult with this same request code.
                readyForResult(AddPriceAlertDialogActivity::class.java, AddPriceAlertDialogActivity.ADD_STOCK_ALERT_CODE, bundle)
            }
        }
        // Market rows share their own cap of five across turnover, turnover rate and volume. The
        // market dialog gets no percentVal.
        tv_price_alert_detail_market_alert_add.setOnClickListener {
            if (itemLayoutNum[4] + itemLayoutNum[5] + itemLayoutNum[6] >= itemLayoutMax) {
                ToastUtil.showToast(R.string.toast_alert_maximum_num)
            } else {
                val bundle = Bundle()
                bundle.putString("symbol", symbol)
                bundle.putString("showSymbol", stockDetail?.showSymbol)
                bundle.putString("lastPrice", lastPriceText)
                bundle.putStringArray("zeroVal", zeroVal)
                bundle.putString("alertTitle", getCompatString(R.string.detail_market_alert))
                readyForResult(AddPriceAlertDialogActivity::class.java, AddPriceAlertDialogActivity.ADD_STOCK_ALERT_CODE, bundle)
            }
        }
    }

    // Reads the global switch and the per-type switches, each true when never stored.
    // allAlertsStatus is computed here, not stored: with price off, market off and movement on, it
    // is still true.
    private fun getAlertsStatus() {
        notificationStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true)
        priceAlertStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_ALERT", true)
        marketAlertStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_MARKET_ALERT", true)
        movementAlertStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_MOVEMENT", true)
        allAlertsStatus = priceAlertStatus || marketAlertStatus || movementAlertStatus
    }

    // Only the stock detail is requested here. The alerts request is chained from
    // getStockDetailSuccess, so prices and titles exist before any row is built.
    override fun loadDataOnCreate() {
        getAlertsStatus()
        presenter?.getStockDetail(symbol)
    }

    // Rebuilds from scratch only after the management page or a successful add. The loading
    // overlay goes up, all rows and state are cleared, and the same chain as on create runs again.
    override fun loadDataOnResume() {
        if (isToManagePage) {
            startLoading()
            resetArgs()
            getAlertsStatus()
            presenter?.getStockDetail(symbol)
            isToManagePage = false
        }
    }

    // An alert added in AddPriceAlertDialogActivity is shown by reloading, as after the
    // management page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AddPriceAlertDialogActivity.ADD_STOCK_ALERT_CODE && resultCode == RESULT_OK) {
            isToManagePage = true
        }
    }

    // Returns the screen to its empty state: frequencies back to once per day, 52-week switches
    // off with no ids, every row, input and counter removed, and the save button disabled. Without
    // clearing the maps and counters, a reload would stack new rows on the old ones and the
    // section caps would count rows that are gone.
    internal fun resetArgs() {
        freqPrice = FREQUENCY_ONCE_PER_DAY
        initFreqPrice = FREQUENCY_ONCE_PER_DAY
        freqMarket = FREQUENCY_ONCE_PER_DAY
        initFreqMarket = FREQUENCY_ONCE_PER_DAY
        freqMovement = FREQUENCY_ONCE_PER_DAY
        initFreqMovement = FREQUENCY_ONCE_PER_DAY
        wkHighState = false
        initWkHighState = false
        wkHighId = null
        wkLowState = false
        initWkLowState = false
        wkLowId = null
        alertItemMap.clear()
        for (index in 0..6) {
            itemLayoutNum[index]=0
            validateInputArray[index].clear()
        }

        ll_price_alert_detail_rose_to.removeAllViews()
        ll_price_alert_detail_fell_to.removeAllViews()
        ll_price_alert_detail_is_up.removeAllViews()
        ll_price_alert_detail_is_down.removeAllViews()
        ll_price_alert_detail_market_alert.removeAllViews()
        ll_price_alert_detail_market_turnover_rate.removeAllViews()
        ll_price_alert_detail_market_volume.removeAllViews()
        switch_view_price_alert_detail_52_week_high.initState(false)
        switch_view_price_alert_detail_52_week_low.initState(false)
        updateFrequency()
        setSaveBtnState(false)
    }

    // Writes the label of each of the three frequency fields. Position 0 is price, 1 is market,
    // and any other value is movement. A frequency string other than the three constants leaves
    // the label as it was.
    internal fun updateFrequency() {

        val updateAt = { pos: Int ->
            val frequencyTv: TextView
            val frequency: String
            when (pos) {
                0 -> {
                    frequencyTv = tv_price_alert_detail_alert_frequency
                    frequency = freqPrice
                }
                1 -> {
                    frequencyTv = tv_price_alert_detail_market_alert_frequency
                    frequency = freqMarket
                }
                else -> {
                    frequencyTv = tv_price_alert_detail_price_movement_frequency
                    frequency = freqMovement
                }
            }
            when (frequency) {
                FREQUENCY_ONCE_PER_DAY ->
                    frequencyTv.text = getString(R.string.detail_once_per_day)
                FREQUENCY_ONLY_ONCE ->
                    frequencyTv.text = getString(R.string.detail_only_once)
                FREQUENCY_EVERY_TIME ->
                    frequencyTv.text = getString(R.string.detail_every_time)
            }
        }
        updateAt(0)
        updateAt(1)
        updateAt(2)
    }

    // Scans the inputs in type order and toasts only the first flagged one. Returning true blocks
    // both the save button and back.
    private fun isShowErrorTips(): Boolean {
        for (item in validateInputArray) {
            for (input in item) {
                if (input.isShowErrorTip) {
                    ToastUtil.showToast(input.errorTips)
                    return true
                }
            }
        }
        return false
    }

    // Turns the form into requests. Each input's isOptionType picks add, update, switch-on or
    // switch-off, and the 52-week switches are handled on their own. The presenter is then asked
    // whether a save is pending.
    internal fun savePriceAlert() {
        val region = Region.getRegionBySymbol(symbol).name
//                101>上涨至(priceAlert)  102>下跌至(priceAlert)   103>涨幅超(priceAlert)    104>跌幅超(priceAlert)
//                201>市场成交额 202>市场成交量 203>市场成交率
        val addAlert = arrayListOf<AddStockAlertRequest>()
        val updateAlert = arrayListOf<UpdateAlertItemRequest>()
//                关闭的开关
        val deleteAlert = arrayListOf<Long>()
//                开启的开关
        val switchOnAlart = arrayListOf<Long>()


//                category = 1:price 2:market
        for ((index, itemList) in validateInputArray.withIndex()) {
            // Types 0 to 3 are price alerts, with category 1 and the price frequency. Types 4 to 6
            // are market alerts, with category 2 and the market frequency.
            val category = if (arrayOf(0, 1, 2, 3).contains(index)) 1 else 2
            val frequency = if (arrayOf(0, 1, 2, 3).contains(index)) freqPrice else freqMarket
            val frequencyType = getFreqToServer(frequency)
            // Maps the type index to the server alert type. Indices 5 and 6 map to 203 and 202,
            // matching initAlert, which puts 203 rows in container 5 and 202 rows in container 6.
            val alertType = when (index) {
                0 -> 101
                1 -> 102
                2 -> 103
                3 -> 104
                4 -> 201
                5 -> 203
                6 -> 202
                else -> 0
            }
            // Example: a new rose-to row with text 12.5 and its switch on gives an add with type
            // 101, category 1, condition 12.5 and enable true. A row left at 0.00 is skipped.
            for (input in itemList) {
                val condition = StringUtil.toString(input.input.text)
                val enable = input.switchView.isOn
                when (input.isOptionType()) {
                    0 -> {// Add
                        if (!zeroVal.contains(condition))//过滤Input输入0
                            addAlert.add(AddStockAlertRequest(region, symbol, category, alertType, Condition(condition), frequencyType, null, enable = enable))
                    }
                    1 -> {// Update
                        // Only rows loaded from the server carry an id. For those rows, an edited
                        // text or a changed section frequency sends the whole row, including its
                        // current switch state.
                        input.id?.let {
                            if (!zeroVal.contains(condition))//过滤Input输入0
                                updateAlert.add(UpdateAlertItemRequest(it, region, symbol, category, alertType, Condition(condition), frequencyType, null, enable = enable))
                        }
                    }
                    // Changes to the switch alone are gathered by id into one switch-on batch and
                    // one switch-off batch.
                    2 -> // OpenON
                        input.id?.let { switchOnAlart.add(it) }
                    3 -> // OpenOff
                        input.id?.let { deleteAlert.add(it) }
                }
            }
        }
        // 52-week alerts use the movement frequency and a fixed 0.0 condition, and are always
        // category 1 with types 107 and 108.
        val frequencyType = getFreqToServer(freqMovement)
        // An existing alert is updated when its switch or the movement frequency changed. For
        // example, a switch loaded on and turned off sends an update with enable false, not a
        // delete.
        if (null != wkHighId) {
            if ((wkHighState != initWkHighState || freqMovement != initFreqMovement)) {
                updateAlert.add(UpdateAlertItemRequest(wkHighId!!, region, symbol, 1, 107, Condition("0.0"), frequencyType, null, enable = wkHighState))
            }
        } else {
            // Without an id, an alert is created only when the switch is on, so a switch left off
            // sends nothing.
            if (wkHighState) {
                addAlert.add(AddStockAlertRequest(region, symbol, 1, 107, Condition("0.0"), frequencyType, null, enable = wkHighState))
            }
        }
        if (null != wkLowId) {
            if (wkLowState != initWkLowState || freqMovement != initFreqMovement) {
                updateAlert.add(UpdateAlertItemRequest(wkLowId!!, region, symbol, 1, 108, Condition("0.0"), frequencyType, null, enable = wkLowState))
            }
        } else {
            if (wkLowState) {
                addAlert.add(AddStockAlertRequest(region, symbol, 1, 108, Condition("0.0"), frequencyType, null, enable = wkLowState))
            }
        }

        // One addition uses the single-add call. Two or more go in one batch, with region and
        // symbol given once.
        when (addAlert.size) {
            1 -> presenter?.addAlert(addAlert.first())
            0 -> {}
            else -> {
                presenter?.addBatchAlert(addAlert.map { AddBatchAlertRequest(it.category, it.alertType, it.condition, it.frequency, it.enable) }, region, symbol)
            }
        }

        if (updateAlert.isNotEmpty()) {
            presenter?.updateAlert(updateAlert)
        }

        if (switchOnAlart.isNotEmpty()) {
            presenter?.batchSwitchAlert(listOf(BatchSwitchRequest(market = region, symbols = listOf(BatchSwitchRequest.SwitchSymbolItem(symbol = symbol, id = switchOnAlart)))), true)
        }

        if (deleteAlert.isNotEmpty()) {
            presenter?.batchSwitchAlert(listOf(BatchSwitchRequest(market = region, symbols = listOf(BatchSwitchRequest.SwitchSymbolItem(symbol = symbol, id = deleteAlert)))), false)
        }

        // If the presenter reports a pending save, the save runs and the loading overlay stays
        // until saveSuccess closes the screen or saveFail hides it. Otherwise the screen closes at
        // once.
        if (presenter?.isSaveAlert() == true) {
            presenter?.saveAlert()
            startLoading()
        } else {
            finish()
        }
    }

    // Fills the header, picks the price base and its text, sets the labels for the symbol kind,
    // then requests the alerts. Rows built later copy lastPrice and priceStep, so these steps must
    // run before that request.
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        tv_price_alert_detail_symbol.text = stockDetail.showSymbol
        tv_price_alert_detail_name.text = " (" + stockDetail.nameCN + ")"
        //获取传入symbol 的价格精度
        val accuracy = stockDetail.getPriceAccuracy(stockDetail.latestPrice)
        if (stockDetail.isHourTrading) {// 判断是否盘后盘前
            // In pre/post-market the hour-trading price becomes the base for ranges and percent
            // tips, and its change is coloured through getMarketColor.
            lastPrice = stockDetail.hourTradingPrice
            lastPriceText = NumberUtil.formatNumber(lastPrice, accuracy, accuracy, false)
            tv_price_alert_detail_price.text = stockDetail.hourTradingPriceText
            tv_price_alert_detail_chg.text = stockDetail.hourTradingChangeRatioText
            tv_price_alert_detail_chg.setTextColor(getMarketColor(stockDetail.hourTradingChange))
        } else {
            lastPrice = stockDetail.latestPrice
            lastPriceText = NumberUtil.formatNumber(lastPrice, accuracy, accuracy, false)
            tv_price_alert_detail_price.text = stockDetail.latestPriceText
            tv_price_alert_detail_chg.text = stockDetail.changeRatioText
            tv_price_alert_detail_chg.setTextColor(stockDetail.changeColor)
        }
        // Indices get index wording and point units, and their market and movement sections are
        // hidden. The checks form an else-if chain, so an index or an ETF never gets the HKD
        // labels.
        if (stockDetail.isIndex) {
            risesToTile = getCompatString(R.string.detail_index_push_up_to)
            dropsToTile = getCompatString(R.string.detail_index_push_down_to)
            upToTile = getCompatString(R.string.detail_index_is_up)
            downToTile = getCompatString(R.string.detail_index_is_down)
            currency = getCompatString(R.string.detail_price_alert_point)
            subPriceAlertTile = getCompatString(R.string.detail_index_alert)
            tv_price_alert_detail_title.text = getCompatString(R.string.detail_index_notifications_title)
            tv_price_alert_detail_stock_alert_title.text = getCompatString(R.string.detail_index_alert)
            tv_price_alert_detail_last.text = getCompatString(R.string.discover_latest_index)
            fl_price_alert_detail_market_alert_title.visibility = View.GONE
            fl_price_alert_detail_market_alert_frequency.visibility = View.GONE
            ll_price_alert_detail_market_alert.visibility = View.GONE
            ll_price_alert_detail_market_turnover_rate.visibility = View.GONE
            ll_price_alert_detail_market_volume.visibility = View.GONE
            fl_price_alert_detail_price_movement.visibility = View.GONE
            fl_price_alert_detail_price_movement_frequency.visibility = View.GONE
            ll_price_alert_detail_price_movement_container.visibility = View.GONE
        } else if (stockDetail.isEtf) {
            risesToTile = getCompatString(R.string.detail_stock_rose_to)
            dropsToTile = getCompatString(R.string.detail_stock_fell_to)
            upToTile = getCompatString(R.string.detail_increase_exceeds)
            downToTile = getCompatString(R.string.detail_decrease_exceeds)
        } else if (stockDetail.isHk) {
            currency = getCompatString(R.string.detail_hkd)
            curMktTurnover = getCompatString(R.string.detail_m_hkd)
        }

        // Applied for every symbol, so non-index symbols keep the stock alert title from the
        // field's starting value.
        tv_price_alert_detail_stock_alert_title.text = subPriceAlertTile
        priceStep = stockDetail.getPriceStep(lastPrice)
        // A reduceStep of 3 selects detail_zero2, 4 selects detail_zero3, and any other value
        // detail_zero.
        priceHint = when (priceStep.reduceStep) {
            3 -> getCompatString(R.string.detail_zero2)
            4 -> getCompatString(R.string.detail_zero3)
            else -> getCompatString(R.string.detail_zero)
        }
        presenter?.getSymbolAlert(symbol)
    }

    override fun getStockDetailFail(msg: String) {
        stopLoading()
        ToastUtil.showToast(msg)
    }

    override fun getSymbolAlertSuccess(response: AlertSymbolItem?, ret: Int) {
        // oldAlertFlag stays true when no price or market alert came back and no 52-week alert is
        // enabled. One blank row per type is then added so the user has inputs to fill. Example: a
        // reply holding only a disabled 107 item keeps it true; a single 201 item clears it.
        var oldAlertFlag = true
        when (ret) {//判断是否是全新添加,404为新
            404 -> isAllAlertNew = true
            else ->
                response?.let {
                    isAllAlertNew = false
                    if (!CollectionUtil.isEmpty(it.item)) {
                        for (item in it.item) {
                            if (arrayOf(101, 102, 103, 104).contains(item.alertType)) {
                                // A group's frequency, with its init copy, is taken from its
                                // items; when a group has several items, the last one read wins.
                                freqPrice = getFreqFromServer(item.frequency)
                                initFreqPrice = freqPrice
                                oldAlertFlag = false
                            }
                            if (arrayOf(201, 202, 203).contains(item.alertType)) {
                                freqMarket = getFreqFromServer(item.frequency)
                                initFreqMarket = freqMarket
                                oldAlertFlag = false
                            }
                            if (arrayOf(107, 108).contains(item.alertType)) {
                                freqMovement = getFreqFromServer(item.frequency)
                                initFreqMovement = freqMovement
                                if (item.enable) {
                                    oldAlertFlag = false
                                }
                            }
                            initAlert(item.id, item.alertType, item.condition.thresholdVal, item.enable)//添加默认UI
                        }
                        updateFreqUI()
                    }
                }
        }
        if (oldAlertFlag) {
            initItemLayout()
        }
        // Runs on every path, so the labels show the frequencies loaded above or the defaults.
        updateFrequency()
        stopLoading()
    }

    override fun getSymbolAlertFail(msg: String) {
        stopLoading()
        ToastUtil.showToast(msg)
    }

    // Adds one empty row per type, indices 0 to 6 in order, each with its ValidateInput registered
    // under the same index. Price-target bounds come from lastPrice at this moment; percent rows
    // take 0 to 100. Market rows get no bounds and no error text, so they are never flagged.
    internal fun initItemLayout() {
        for (index in 0 until itemLayoutNum.size) {
            val alertLayout = StockAlertItemLayout(this, this, index)
            var input: ValidateInput? = null
            when (index) {
                0 -> {
                    //                    alertItemMap 记录每个输入框控件用于赋值(EditText , onClickListener)
                    alertLayout.alertTitle = risesToTile
                    alertLayout.currency = currency
                    alertLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                    alertLayout.setEditHint(priceHint)
                    ll_price_alert_detail_rose_to.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, popupTextView = popupTipWindow, tips = getCompatString(R.string.detail_price_alert_up_to_tips), isPriceUpOrDown = true,
                            errorTips = getCompatString(R.string.detail_price_alert_up_to_error))
                    // Rose-to accepts the last price and anything above it. With lastPrice 10.0,
                    // 10.0 passes and 9.5 is flagged.
                    input.high = Double.MAX_VALUE
                    input.low = lastPrice
                    itemLayoutNum[0]++
                }
                1 -> {
                    alertLayout.alertTitle = dropsToTile
                    alertLayout.currency = currency
                    alertLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                    alertLayout.setEditHint(priceHint)
                    ll_price_alert_detail_fell_to.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, popupTextView = popupTipWindow, tips = getCompatString(R.string.detail_price_alert_down_to_tips), isPriceUpOrDown = true,
                            errorTips = getCompatString(R.string.detail_price_alert_down_to_error))
                    // Fell-to accepts anything up to and including the last price.
                    input.high = lastPrice
                    input.low = Double.MIN_VALUE
                    itemLayoutNum[1]++
                }
                2 -> {
                    alertLayout.alertTitle = upToTile
                    alertLayout.currency = getCompatString(R.string.detail_per_cent)
                    alertLayout.currencyColor = getCompatColor(R.color.base_markets_green)
                    alertLayout.setEditTextColor(getCompatColor(R.color.base_markets_green))
                    ll_price_alert_detail_is_up.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error))
                    // Percent limits are inclusive, from 0 to 100.
                    input.high = 100.0
                    input.low = 0.0
                    itemLayoutNum[2]++
                }
                3 -> {
                    alertLayout.alertTitle = downToTile
                    alertLayout.currency = getCompatString(R.string.detail_per_cent)
                    alertLayout.currencyColor = getCompatColor(R.color.base_markets_red)
                    alertLayout.setEditTextColor(getCompatColor(R.color.base_markets_red))
                    ll_price_alert_detail_is_down.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error))
                    input.high = 100.0
                    input.low = 0.0
                    itemLayoutNum[3]++
                }
                4 -> {
                    alertLayout.alertTitle = getCompatString(R.string.detail_market_turnover)
                    alertLayout.currency = curMktTurnover
                    alertLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                    ll_price_alert_detail_market_alert.addView(alertLayout)
                    // No errorTips is given, so afterTextChanged never flags this row.
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, isPriceAlert = false)
                    itemLayoutNum[4]++
                }
                5 -> {
                    alertLayout.alertTitle = getCompatString(R.string.detail_market_turnover_rate)
                    alertLayout.currency = getCompatString(R.string.detail_per_cent)
                    alertLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                    ll_price_alert_detail_market_turnover_rate.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, isPriceAlert = false)
                    itemLayoutNum[5]++
                }
                6 -> {
                    alertLayout.alertTitle = getCompatString(R.string.detail_market_volume)
                    alertLayout.currency = getCompatString(R.string.detail_units)
                    alertLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                    ll_price_alert_detail_market_volume.addView(alertLayout)
                    input = ValidateInput(alertLayout.input, alertLayout.switchView, isPriceAlert = false)
                    itemLayoutNum[6]++
                }
            }
            input?.let {
                alertItemMap.put(alertLayout, it)
                validateInputArray[index].add(it)
            }
        }
        updateFreqUI()
    }

    // Unsaved rows, which have no id, are removed at once. Saved rows go through the presenter and
    // are removed in deleteAlertSuccess. When there is no presenter, the row is removed at once.
    override fun alertItemDelete(alertItemLayout: StockAlertItemLayout, containerId: Int, alertId: Long?) {
        when (alertId) {
            null ->
                removeItemInLayout(alertItemLayout, containerId)
            else ->
                presenter?.deleteAlert(alertId, alertItemLayout, containerId)
                        ?: removeItemInLayout(alertItemLayout, containerId)
        }
    }

    // containerId is the type index given to StockAlertItemLayout. It picks the container, the
    // input list and the counter. Lowering the counter frees room under the section cap and can
    // hide the frequency field when the section empties.
    private fun removeItemInLayout(alertItemLayout: StockAlertItemLayout, containerId: Int) {
        val deleteInput = alertItemMap[alertItemLayout]

        when (containerId) {
            0 -> ll_price_alert_detail_rose_to.removeView(alertItemLayout)
            1 -> ll_price_alert_detail_fell_to.removeView(alertItemLayout)
            2 -> ll_price_alert_detail_is_up.removeView(alertItemLayout)
            3 -> ll_price_alert_detail_is_down.removeView(alertItemLayout)
            4 -> ll_price_alert_detail_market_alert.removeView(alertItemLayout)
            5 -> ll_price_alert_detail_market_turnover_rate.removeView(alertItemLayout)
            6 -> ll_price_alert_detail_market_volume.removeView(alertItemLayout)
        }
        deleteInput?.let { validateInputArray[containerId].remove(it) }//在Input集合中剔除对应元素
        itemLayoutNum[containerId]--//容器计数减1
        updateFreqUI()
    }

    /**
     * 更新各种频率显示
     */
    internal fun updateFreqUI(type: Int = 0) {

        // A section's frequency field shows only when the section has rows. The market field also
        // needs a loaded non-index stock; for an index with rows, its visibility is left
        // untouched. type 1 updates the price field, type 2 the market field, and any other value
        // both.
        val updateAlertFrequency = {
            if ((itemLayoutNum[0]) == 0 && (itemLayoutNum[1]) == 0 && (itemLayoutNum[2]) == 0 && (itemLayoutNum[3]) == 0) {
                fl_price_alert_detail_alert_frequency.visibility = View.GONE
            } else {
                fl_price_alert_detail_alert_frequency.visibility = View.VISIBLE
            }
            Unit
        }
        val updateMarketFrequency = {
            if ((itemLayoutNum[4]) == 0 && (itemLayoutNum[5]) == 0 && (itemLayoutNum[6]) == 0) {
                fl_price_alert_detail_market_alert_frequency.visibility = View.GONE
            } else {
                if (stockDetail?.isIndex == false) {//不显示指数
                    fl_price_alert_detail_market_alert_frequency.visibility = View.VISIBLE
                }
            }
            Unit
        }
        when (type) {
            1 -> updateAlertFrequency()
            2 -> updateMarketFrequency()
            else -> {
                updateAlertFrequency()
                updateMarketFrequency()
            }
        }
    }


    // Restores one server alert. Types 101 to 104 and 201 to 203 get a prefilled row; 107 and 108
    // only set the 52-week switch and its id; any other type is ignored. Text and switch are set
    // before ValidateInput is built, so its stored editText and switchState hold the server values
    // that isOptionType compares against. Its listeners, attached in init, do not fire for the
    // fill.
    private fun initAlert(alertId: Long, alertType: Int, alertValue: String, alertState: Boolean) {
        // 填充已有预警的布局并加入容器
        fun addAlertLayout(container: LinearLayout, alertLayout: StockAlertItemLayout, title: String, currency: String = this.currency,
                           currencyColor: Int = getCompatColor(R.color.detail_price_alert_hint_text), editTextColor: Int = alertLayout.input.currentTextColor) {
            alertLayout.alertTitle = title
            alertLayout.currency = currency
            alertLayout.currencyColor = currencyColor
            alertLayout.setEditTextColor(editTextColor)
            alertLayout.input.setText(alertValue)
            alertLayout.switchView.initState(alertState)
            container.addView(alertLayout)
        }
        when (alertType) {
            101 -> {
                // The third constructor argument is the container index that comes back as
                // containerId on delete; 0 here for rose-to.
                val alertLayout = StockAlertItemLayout(this, this, 0, alertId)
                addAlertLayout(ll_price_alert_detail_rose_to, alertLayout, risesToTile)
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, popupTextView = popupTipWindow, tips = getCompatString(R.string.detail_price_alert_up_to_tips), isPriceUpOrDown = true, id = alertId
                        , errorTips = getCompatString(R.string.detail_price_alert_up_to_error))
                input.high = Double.MAX_VALUE
                input.low = lastPrice
                alertItemMap.put(alertLayout, input)
                validateInputArray[0].add(input)
                itemLayoutNum[0]++
            }
            102 -> {
                val alertLayout = StockAlertItemLayout(this, this, 1, alertId)
                addAlertLayout(ll_price_alert_detail_fell_to, alertLayout, dropsToTile)
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, popupTextView = popupTipWindow, tips = getCompatString(R.string.detail_price_alert_down_to_tips), isPriceUpOrDown = true, id = alertId
                        , errorTips = getCompatString(R.string.detail_price_alert_down_to_error))
                input.high = lastPrice
                input.low = Double.MIN_VALUE
                alertItemMap.put(alertLayout, input)
                validateInputArray[1].add(input)
                itemLayoutNum[1]++
            }
            103 -> {
                val alertLayout = StockAlertItemLayout(this, this, 2, alertId)
                addAlertLayout(ll_price_alert_detail_is_up, alertLayout, upToTile, getCompatString(R.string.detail_per_cent)
                        , getCompatColor(R.color.base_markets_green), getCompatColor(R.color.base_markets_green))
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, id = alertId, errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error))
                input.high = 100.0
                input.low = 0.0
                alertItemMap.put(alertLayout, input)
                validateInputArray[2].add(input)
                itemLayoutNum[2]++
            }
            104 -> {
                val alertLayout = StockAlertItemLayout(this, this, 3, alertId)
                addAlertLayout(ll_price_alert_detail_is_down, alertLayout, downToTile, getCompatString(R.string.detail_per_cent)
                        , getCompatColor(R.color.base_markets_red), getCompatColor(R.color.base_markets_red))
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, id = alertId, errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error))
                input.high = 100.0
                input.low = 0.0
                alertItemMap.put(alertLayout, input)
                validateInputArray[3].add(input)
                itemLayoutNum[3]++
            }
            201 -> {
                val alertLayout = StockAlertItemLayout(this, this, 4, alertId)
                addAlertLayout(ll_price_alert_detail_market_alert, alertLayout, getCompatString(R.string.detail_market_turnover), curMktTurnover)
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, id = alertId, isPriceAlert = false)
                alertItemMap.put(alertLayout, input)
                validateInputArray[4].add(input)
                itemLayoutNum[4]++
            }
            202 -> {
                // Type 202 is volume and lives at index 6, while 203 at index 5 is turnover rate.
                val alertLayout = StockAlertItemLayout(this, this, 6, alertId)
                addAlertLayout(ll_price_alert_detail_market_volume, alertLayout, getCompatString(R.string.detail_market_volume), getCompatString(R.string.detail_units))
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, id = alertId, isPriceAlert = false)
                alertItemMap.put(alertLayout, input)
                validateInputArray[6].add(input)
                itemLayoutNum[6]++
            }
            203 -> {
                val alertLayout = StockAlertItemLayout(this, this, 5, alertId)
                addAlertLayout(ll_price_alert_detail_market_turnover_rate, alertLayout, getCompatString(R.string.detail_market_turnover_rate), getCompatString(R.string.detail_per_cent))
                val input = ValidateInput(alertLayout.input, alertLayout.switchView, id = alertId, isPriceAlert = false)
                alertItemMap.put(alertLayout, input)
                validateInputArray[5].add(input)
                itemLayoutNum[5]++
            }
            107 -> {
                // The loaded state is copied into both fields, so an untouched switch sends
                // nothing on save unless the movement frequency changes.
                wkHighState = alertState
                initWkHighState = alertState
                wkHighId = alertId
                switch_view_price_alert_detail_52_week_high.initState(alertState)
            }
            108 -> {
                wkLowState = alertState
                initWkLowState = alertState
                wkLowId = alertId
                switch_view_price_alert_detail_52_week_low.initState(alertState)
            }
        }
    }

    override fun saveSuccess() {
        // The screen closes only after the presenter reports success. saveFail instead shows a
        // toast, hides the overlay and keeps the form.
        finish()
    }

    override fun saveFail(msg: String) {
        ToastUtil.showToast(msg)
        stopLoading()
    }

    override fun deleteAlertSuccess(alertItemLayout: StockAlertItemLayout, containerId: Int) {
        removeItemInLayout(alertItemLayout, containerId)
    }

    override fun deleteAlertFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun deleteBatchAlertSuccess() {
        // After everything is deleted, the form is cleared and the alerts are requested again. An
        // empty reply then leads to blank rows through initItemLayout.
        resetArgs()
        presenter?.getSymbolAlert(symbol)
    }

    override fun deleteBatchAlertFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * 设置保存按钮是否可点击
     */
    internal fun setSaveBtnState(enabled: Boolean) {
        // Enabled by any edit, switch or frequency change. Disabled by resetArgs, and by isZeroVal
        // when a loaded value is cleared.
        btn_price_alert_detail_save.isEnabled = enabled
    }

    private fun startLoading() {
        // Hides the content and the closed message behind the refresh overlay. stopLoading brings
        // them back through updateNotificationUI.
        ll_price_alert_detail_content.visibility = View.GONE
        ll_price_alert_detail_close.visibility = View.GONE
        fl_base_refresh_container.visibility = View.VISIBLE
    }

    private fun stopLoading() {
        updateNotificationUI()
        fl_base_refresh_container.visibility = View.GONE
        loading_view_base_refresh.cancelAnimation()
    }

    private fun updateNotificationUI() {
        // The global switch takes precedence over the per-type ones; the content shows only when
        // both allow it. The section updates run every time, with market and movement only for a
        // loaded non-index symbol.
        if (!notificationStatus) { //通知已关闭
            ll_price_alert_detail_content.visibility = View.GONE
            iv_price_alert_detail_manage.visibility = View.GONE
            ll_price_alert_detail_close.visibility = View.VISIBLE
            tv_price_alert_detail_close.text = getCompatString(R.string.detail_all_notification_close_tip)
        } else if (!allAlertsStatus) { // 所有类型的预警都已关闭
            ll_price_alert_detail_content.visibility = View.GONE
            iv_price_alert_detail_manage.visibility = View.GONE
            ll_price_alert_detail_close.visibility = View.VISIBLE
            tv_price_alert_detail_close.text = getCompatString(R.string.detail_all_alert_close_tip)
        } else {//正常显示 预警内容
            ll_price_alert_detail_content.visibility = View.VISIBLE
            iv_price_alert_detail_manage.visibility = View.VISIBLE
            ll_price_alert_detail_close.visibility = View.GONE
        }
        updatePriceAlertUI()
        if (stockDetail?.isIndex == false) {//指数则不显示
            updateMarketAlertUI()
            updateMovementUI()
        }
    }

    private fun updatePriceAlertUI() {
        // When price alerts are off, the add button, the frequency field and the price rows hide
        // and the turn-on prompt shows. When they are on, the frequency field follows the row
        // count.
        if (priceAlertStatus) {
            tv_price_alert_detail_stock_alert_add.visibility = View.VISIBLE
            ll_price_alert_detail_stock_alert_turn_on.visibility = View.GONE
            ll_price_alert_detail_rose_to.visibility = View.VISIBLE
            ll_price_alert_detail_fell_to.visibility = View.VISIBLE
            ll_price_alert_detail_is_up.visibility = View.VISIBLE
            ll_price_alert_detail_is_down.visibility = View.VISIBLE
            updateFreqUI(1)
        } else {
            tv_price_alert_detail_stock_alert_add.visibility = View.GONE
            fl_price_alert_detail_alert_frequency.visibility = View.GONE
            ll_price_alert_detail_stock_alert_turn_on.visibility = View.VISIBLE
            ll_price_alert_detail_rose_to.visibility = View.GONE
            ll_price_alert_detail_fell_to.visibility = View.GONE
            ll_price_alert_detail_is_up.visibility = View.GONE
            ll_price_alert_detail_is_down.visibility = View.GONE
        }
    }

    private fun updateMarketAlertUI() {
        if (marketAlertStatus) {
            tv_price_alert_detail_market_alert_add.visibility = View.VISIBLE
            ll_price_alert_detail_market_alert_turn_on.visibility = View.GONE
            ll_price_alert_detail_market_alert.visibility = View.VISIBLE
            ll_price_alert_detail_market_turnover_rate.visibility = View.VISIBLE
            ll_price_alert_detail_market_volume.visibility = View.VISIBLE
            updateFreqUI(2)

        } else {
            tv_price_alert_detail_market_alert_add.visibility = View.GONE
            fl_price_alert_detail_market_alert_frequency.visibility = View.GONE
            ll_price_alert_detail_market_alert_turn_on.visibility = View.VISIBLE
            ll_price_alert_detail_market_alert.visibility = View.GONE
            ll_price_alert_detail_market_turnover_rate.visibility = View.GONE
            ll_price_alert_detail_market_volume.visibility = View.GONE
        }
    }

    private fun updateMovementUI() {
        // Movement has no add button. Turning it on or off swaps the turn-on prompt with the
        // frequency field and the 52-week switches.
        if (movementAlertStatus) {
            ll_price_alert_detail_movement_turn_on.visibility = View.GONE
            fl_price_alert_detail_price_movement_frequency.visibility = View.VISIBLE
            ll_price_alert_detail_price_movement_container.visibility = View.VISIBLE
        } else {
            ll_price_alert_detail_movement_turn_on.visibility = View.VISIBLE
            fl_price_alert_detail_price_movement_frequency.visibility = View.GONE
            ll_price_alert_detail_price_movement_container.visibility = View.GONE
        }
    }

    // Wraps one row's input and switch. It tracks range errors for the save gate, shows the
    // percent tip for price targets, and stores the row's text and switch state from construction
    // time so isOptionType can tell what changed. Build it only after the row has been filled.
    inner class ValidateInput(val input: EditText, val switchView: BaseSwitchView, val popupTextView: NotificationsManageTipWindow? = null, val tips: String? = null, isPriceUpOrDown: Boolean = false, val id: Long? = null,
                              val isPriceAlert: Boolean = true, val errorTips: String? = null) {
        /**
         * Inclusive bounds used by validateState. They stay 0.0 for market rows, whose range is
         * never checked.
         */
        var high = 0.0 //最高范围
        var low = 0.0 //最低范围
        /**
         * Recomputed on each text change: true when the text is not one of the empty values and
         * lies outside low to high. Only rows with errorTips can set it.
         */
        var isShowErrorTip = false//一个Input产生一个ErrorTip
        val activity = this@PriceAlertDetailActivity
        val editTextColor = input.currentTextColor //保存颜色,用于还原input输入框颜色
        val editText = StringUtil.toString(input.text)//初始化Text 用于更新对比
        val switchState = switchView.isOn//初始化TB 用于更新对比
        /**
         * Copied once at construction, so a price step changed later by a reload only affects rows
         * built after the reload.
         */
        val stepDigits = if (isPriceUpOrDown) priceStep else Contract.Step.DEFAULT //更新步长

        init {
            switchView.setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener {
                override fun onStateSwitched(aOn: Boolean) {
                    setSaveBtnState(true)
                }
            })
            // Gaining focus shows the tip for price targets; losing focus dismisses it.
            input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (isPriceUpOrDown) updatePopupText()
                } else {
                    popupTextView?.dismiss()
                }
            }
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Any edit enables saving, even typing the original text back in.
                    setSaveBtnState(true)
                    if (errorTips != null) {
                        isShowErrorTip = !zeroVal.contains(input.text.toString()) && !validateState()
                    }
                    if (isPriceUpOrDown) updatePopupText()
                }
            })
        }

        /**
         * 当前 Input 的操作类型
         * 0 -> 新增
         * 1 -> 更新
         * 2 -> 开启
         * 3 -> 关闭
         * -1 -> 无变化
         */
        fun isOptionType(): Int {
            // The checks run in order. A new row with a real value is an add. A loaded row is an
            // update when its value is real and its text or section frequency changed. Otherwise,
            // if its text is untouched, a switch change becomes on or off. Example: text unchanged
            // and a switch loaded on and now off gives 3.
            val currentText = input.text.toString()
            return when {
                id == null && !zeroVal.contains(currentText) -> 0
                id != null && !zeroVal.contains(currentText) && isUpdateType(currentText) -> 1
                id != null && currentText == editText && switchState != switchView.isOn && switchView.isOn -> 2
                id != null && currentText == editText && switchState != switchView.isOn && !switchView.isOn -> 3
                else -> -1
            }
        }

        fun isUpdateType(inputText: String): Boolean {
            // Price rows compare the price frequency pair, market rows the market pair. Example:
            // after the price frequency moves from OncePerDay to Once, a loaded 12.5 row left as
            // it is still counts as an update.
            return when (isPriceAlert) {
                true -> inputText != editText || freqPrice != initFreqPrice
                else -> inputText != editText || freqMarket != initFreqMarket
            }
        }

        /**
         * For an empty value the switch is forced off, and if the row started with a real value
         * the save button is disabled. The return value says whether the text is empty.
         */
        fun isZeroVal(): Boolean {
            val currentText = input.text.toString()
            if (zeroVal.contains(currentText)) {
                switchView.initState(false)
                if (!zeroVal.contains(editText))
                    setSaveBtnState(false)
                return true
            }
            return false
        }

        /**
         * The parsed number is compared inclusively. For example, a percent row passes with 100
         * and fails with 100.5.
         */
        fun validateState(): Boolean {
            val currentDouble = NumberUtil.parseDouble(input.text.toString())
            return (currentDouble >= low && currentDouble <= high)
        }

        fun updatePopupText() {
            // Typing in or focusing a price target turns its switch on first. isZeroVal turns it
            // off again for an empty value, which also skips the range check and the tip.
            switchView.initState(true)
            if (!isZeroVal())
            //判断输入的内容是否在范围内
                if (!validateState()) {
                    input.setTextColor(getCompatColor(R.color.base_warning_color))
                    popupTextView?.dismiss()
                } else {
                    // Example: with last price 10.00 and input 11, percent is the absolute gap 1
                    // divided by 10, giving 0.1. An input of 9 gives the same 0.1.
                    val currentValue = NumberUtil.parseDouble(input.text.toString())
                    val lastPriceDouble = NumberUtil.parseDouble(lastPriceText)
                    //获取输入的内容 和 最新价 的涨跌幅
                    val percent = Math.abs(currentValue - lastPriceDouble) / lastPriceDouble
                    //还原 Input 内容的颜色
                    input.setTextColor(editTextColor)
                    //将涨跌幅 显示到TipWindow
                    popupTextView?.setContent(tips + " " + NumberUtil.doubleToPercentText(percent))
                    //显示TipWindow
                    popupTextView?.showAsUp(input)
                }
        }


    }

    // Frequencies are held in the UI as these strings. getFrequencyIndex and getFrequency map them
    // to dialog positions, and getFreqToServer and getFreqFromServer map them to server codes.
    companion object {

        const val FREQUENCY_ONCE_PER_DAY = "OncePerDay"
        const val FREQUENCY_ONLY_ONCE = "Once"
        const val FREQUENCY_EVERY_TIME = "EachTime"
        /**
         * The inverse of getFrequency; an unknown string falls to position 0.
         */
        fun getFrequencyIndex(frequency: String): Int {
            return when (frequency) {
                FREQUENCY_ONLY_ONCE -> 1
                FREQUENCY_EVERY_TIME -> 2
                else -> 0
            }
        }

        /**
         * UI 与 Response 间转换
         */
        fun getFreqToServer(frequency: String): String {
            // Server codes are 2 for once per day, 1 for only once and 3 for every time. An
            // unknown string is sent as 2, so a round trip through getFreqFromServer always lands
            // on one of the three constants.
            return when (frequency) {
                FREQUENCY_ONCE_PER_DAY -> "2"
                FREQUENCY_ONLY_ONCE -> "1"
                FREQUENCY_EVERY_TIME -> "3"
                else -> "2"
            }
        }

        fun getFreqFromServer(frequency: String): String {
            // Any code other than 1 or 3, including 2, is read as once per day.
            return when (frequency) {
                "1" -> FREQUENCY_ONLY_ONCE
                "3" -> FREQUENCY_EVERY_TIME
                else -> FREQUENCY_ONCE_PER_DAY
            }
        }

        fun getFrequency(index: Int): String {
            // Maps a dialog position to a frequency; positions other than 1 and 2 give once per
            // day.
            return when (index) {
                1 -> FREQUENCY_ONLY_ONCE
                2 -> FREQUENCY_EVERY_TIME
                else -> FREQUENCY_ONCE_PER_DAY
            }
        }
    }
}
