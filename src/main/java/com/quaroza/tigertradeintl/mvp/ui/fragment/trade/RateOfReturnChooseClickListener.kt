/*
 * Opens a benchmark picker dropdown under the rate-of-return selector of
 * TradeOBAccountAnalysisFragment and applies the pick. A choice of 0, 1 or 2 is saved under
 * "TRADE_RATE_OF_RETURN_CHOOSE" and the selector label changes at once. The fragment's
 * currentChoose is updated, and the account analysis requested again, only when the saved value
 * then differs from it. That reload makes the fragment fetch the newly chosen benchmark series.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.detail.RateOfReturnChooseWindow

internal class RateOfReturnChooseClickListener(private val fragment: TradeOBAccountAnalysisFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        RateOfReturnChooseWindow(fragment.context).apply {
            listener = object : RateOfReturnChooseWindow.OnRateOfReturnChooseWindowListener {
                // Any value other than 0, 1 or 2 saves nothing, so the check below compares
                // against the previously stored choice.
                override fun clickFunction(function: Int) {
                    when (function) {
                        0 -> {
                            DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 0)
                            fragment.view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
                        }
                        1 -> {
                            DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 1)
                            fragment.view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
                        }
                        2 -> {
                            DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 2)
                            fragment.view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose).text = getCompatString(R.string.trade_rate_of_return_choose_hsi)
                        }
                    }
                    // Re-picking the current benchmark skips the reload. The fragment's comparison
                    // heading is rewritten later by its updateRateOfReturn, not here.
                    if (fragment.currentChoose != DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
                        fragment.currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)
                        fragment.presenter?.getAccountAnalyze(fragment.startTime, fragment.endTime, fragment.currentPeriod)
                    }
                }
            }
        }.showAsDropDown(fragment.view!!.findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose))
    }
}
