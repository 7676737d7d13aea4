/*
 * Shows a drop-down under the rate-of-return label. Picking an entry stores the choice in DBUtil
 * and updates the label text. Account analysis is requested again only when the stored choice
 * differs from the fragment's current one.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.detail.RateOfReturnChooseWindow

internal class TradeAccountAnalysisRateOfReturnChooseClickListener(private val fragment: TradeAccountAnalysisFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val window = RateOfReturnChooseWindow(fragment.context)
        window.listener = object : RateOfReturnChooseWindow.OnRateOfReturnChooseWindowListener {
            override fun clickFunction(function: Int) {
                // Only 0, 1 and 2 are handled; any other value leaves the stored choice and the
                // label unchanged, so the check below sees no change and sends no request.
                when (function) {
                    0 -> {
                        DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 0)
                        val tvRatOfRetChoose = fragment.requireView().findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose)
                        tvRatOfRetChoose.text = getCompatString(R.string.trade_rate_of_return_choose_sp_500)
                    }
                    1 -> {
                        DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 1)
                        val tvRatOfRetChoose = fragment.requireView().findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose)
                        tvRatOfRetChoose.text = getCompatString(R.string.trade_rate_of_return_choose_nasdaq)
                    }
                    2 ->{
                        DBUtil.put("TRADE_RATE_OF_RETURN_CHOOSE", 2)
                        val tvRatOfRetChoose = fragment.requireView().findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose)
                        tvRatOfRetChoose.text = getCompatString(R.string.trade_rate_of_return_choose_hsi)
                    }
                }
                // The value is read back from storage, not from the function argument. For
                // example, with currentChoose 0, picking 1 stores 1, sets currentChoose to 1 and
                // reloads with the fragment's start time, end time and period. Picking 0 while 0
                // is current makes no request.
                if (fragment.currentChoose != DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)) {
                    fragment.currentChoose = DBUtil.getInt("TRADE_RATE_OF_RETURN_CHOOSE", 0)
                    fragment.presenter?.getAccountAnalyze(fragment.startTime, fragment.endTime, fragment.currentPeriod)
                }
            }
        }
        // The window is anchored below the same TextView whose text the selection updates.
        window.showAsDropDown(fragment.requireView().findViewById<TextView>(R.id.tv_trade_account_rate_of_return_choose))
    }
}
