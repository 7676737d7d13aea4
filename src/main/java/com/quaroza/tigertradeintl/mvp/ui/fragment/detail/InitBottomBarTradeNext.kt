/*
 * Decides what follows a trade tap once the delisting check hands control on. Depositing users get
 * the trade dialog only if the stored trade-password setting is true; otherwise the presenter
 * checks the trade password. Other users get the dialog if a default paper account is open, or the
 * account-opening guide if not.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity

internal class InitBottomBarTradeNext(private val f: InitBottomBarTradeClick) : () -> Unit {
    override fun invoke() {
        // The final else pairs with this outer if, not the inner one, so contest mode opens the
        // trade dialog without any account checks.
        if (!PaperAccountModel.isContestMode)
            if (AuthModel.isDeposit()) {
                val tradePassword = DBUtil.getBoolean(USER_SETTING_TRADE_PASSWORD, false)
                if (tradePassword) {
                    f.fragment.showStockTradeDialog()
                } else {
                    f.fragment.presenter?.checkTradePwd()
                }
            } else {
                if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                    f.fragment.showStockTradeDialog()
                } else {
                    openOpenAccountGuideActivity(f.fragment.context)
                }
            }
        else {
            f.fragment.showStockTradeDialog()
        }
    }
}
