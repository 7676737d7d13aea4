package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

/**
 * Shows a contract's financing details, namely long initial margin, short margin, fee rate and
 * shortable text, as preformatted strings from the BaseContractInfo passed in. Tapping the title
 * opens the data definition page with the argument 7, and the OK button only dismisses. The values
 * are copied into the views once, in onCreate, so later changes to contractInfo do not appear
 * while the dialog is showing.
 */
class StockFinancingDialog(context: Context, val contractInfo: BaseContractInfo) : Dialog(context, R.style.my_dialog_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stock_financing)
        initUI()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_stock_financing_title).setOnClickListener {
            openDataDefinitionActivity(context, 7)
        }

        findViewById<Button>(R.id.btn_stock_financing_ok).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tv_stock_financing_long_margin).text = contractInfo.longInitialMarginPercentText
        findViewById<TextView>(R.id.tv_stock_financing_short_margin).text = contractInfo.shortMarginPercentText
        findViewById<TextView>(R.id.tv_stock_financing_short_rate).text = contractInfo.feeRatePercentText
        findViewById<TextView>(R.id.tv_stock_financing_short_pool).text = contractInfo.shortableText
    }
}
