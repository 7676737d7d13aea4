/*
 * Shows a contract's financing terms: long margin, short margin, short fee rate and shortable
 * amount. Four text views are filled once from the given OmnibusContract when onCreate calls
 * initUI. Tapping the title opens a data-definition screen, and the OK button closes the dialog.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

class OBStockFinancingDialog(context: Context, private val contractInfo: OmnibusContract) :
    Dialog(context, R.style.my_dialog_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stock_financing)
        initUI()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_stock_financing_title).setOnClickListener {
            openDataDefinitionActivity(context, 7)
        }
        // OK only closes the dialog; nothing is reported back to the caller.
        findViewById<Button>(R.id.btn_stock_financing_ok).setOnClickListener {
            dismiss()
        }
        // The values are copied once at creation, so later changes to contractInfo do not show
        // while the dialog is open.
        findViewById<TextView>(R.id.tv_stock_financing_long_margin).text = contractInfo.longInitialMarginPercentText
        findViewById<TextView>(R.id.tv_stock_financing_short_margin).text = contractInfo.shortMarginPercentText
        findViewById<TextView>(R.id.tv_stock_financing_short_rate).text = contractInfo.feeRateString
        findViewById<TextView>(R.id.tv_stock_financing_short_pool).text = contractInfo.shortableText
    }
}
