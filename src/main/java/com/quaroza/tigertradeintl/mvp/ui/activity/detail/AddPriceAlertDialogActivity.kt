/*
 * Reads the symbol, the refused values and the alert title from the intent. It builds one radio
 * button per alert kind, using the server type as the button id. On confirm it sends an
 * AddStockAlertRequest through pushService and decodes the JSON answer by its ret field. The
 * activity makes the call itself, with the app component's service manager and schedulers.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.Condition
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

/**
 * Adds one price or market alert of the symbol: the kind is picked from the group named by
 * alertTitle and the value typed. The alert is saved once per day by default; the alert page
 * reloads after RESULT_OK.
 */
class AddPriceAlertDialogActivity : BaseInjectActivity<IPresenter>() {

    companion object {
        const val ADD_STOCK_ALERT_CODE = 1001
    }

    private var symbol = ""
    /**
     * Values the confirm button refuses to send; they come from the extra zeroVal.
     */
    private var zeroVal = arrayOf<String>()
    private var isMarketAlert = false

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol") ?: ""
        // A missing extra is replaced, so zeroVal is never null when confirm compares against it.
        zeroVal = intent.getStringArrayExtra("zeroVal") ?: arrayOf("")
        // Compared with the localized market-alert title, so the caller must pass that exact
        // string as alertTitle to get the market kinds. Any other title gives the four price
        // kinds.
        isMarketAlert = intent.getStringExtra("alertTitle") == getCompatString(R.string.detail_market_alert)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_price_alert_dialog)
        findViewById<TextView>(R.id.tv_add_price_alert_dialog_title).text = intent.getStringExtra("alertTitle")
        findViewById<TextView>(R.id.tv_add_price_alert_dialog_symbol).text =
            "${intent.getStringExtra("showSymbol") ?: symbol}  ${intent.getStringExtra("lastPrice") ?: ""}"
        // Server alert types in the order of the PriceAlertDetailActivity rows.
        val kinds = if (isMarketAlert) {
            listOf(201 to R.string.detail_market_turnover, 203 to R.string.detail_market_turnover_rate, 202 to R.string.detail_market_volume)
        } else {
            listOf(101 to R.string.detail_stock_rose_to, 102 to R.string.detail_stock_fell_to, 103 to R.string.detail_increase_exceeds, 104 to R.string.detail_decrease_exceeds)
        }
        val group = findViewById<RadioGroup>(R.id.rg_add_price_alert_dialog_type)
        kinds.forEach { (type, name) ->
            group.addView(RadioButton(this).apply {
                // The server alert type doubles as the view id, so checkedRadioButtonId in the
                // confirm handler is the type to send. For example, checking the second market row
                // sends 203.
                id = type
                text = getCompatString(name)
            })
        }
        // Checks the first kind, 201 or 101, so a type is selected before the user touches the
        // group.
        group.check(kinds.first().first)
        findViewById<Button>(R.id.btn_add_price_alert_dialog_cancel).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_add_price_alert_dialog_confirm).setOnClickListener {
            val value = findViewById<EditText>(R.id.edt_add_price_alert_dialog_value).text.toString()
            // A value found in zeroVal sends nothing and shows no message; any other text is sent
            // as typed.
            if (!zeroVal.contains(value)) {
                addAlert(group.checkedRadioButtonId, value)
            }
        }
    }

    private fun addAlert(alertType: Int, value: String) {
        // Category 2 for market alerts, 1 for price alerts.
        val category = if (isMarketAlert) 2 else 1
        // The region is derived from the symbol, the frequency is the server form of once per day,
        // and the last argument is null.
        val request = AddStockAlertRequest(Region.getRegionBySymbol(symbol).name, symbol, category, alertType, Condition(value),
            PriceAlertDetailActivity.getFreqToServer(PriceAlertDetailActivity.FREQUENCY_ONCE_PER_DAY), null)
        // Same order as the models: io scheduler, global error handling, body, then the ui
        // scheduler and the lifecycle binding.
        MyApplication.appComponent.serviceManager().pushService.addAlert(request)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle<JsonObject>())
            .subscribe({ result ->
                // As in the alert page's save: ret 0 is success, 405 the generic alert error.
                when (result["ret"]?.asInt) {
                    0 -> {
                        // RESULT_OK lets the opener reload its alerts; a failed save keeps this
                        // page open with a toast.
                        setResult(RESULT_OK)
                        finish()
                    }
                    405 -> ToastUtil.showToast(getCompatString(R.string.detail_stock_alert_all_err_tip))
                    else -> ToastUtil.showToast(result["msg"]?.asString)
                }
            }, { ToastUtil.showToast(it.message) })
    }
}
