/*
 * Decides what a trade button press does, inside the block handed to OrderModel.isDelisted for the
 * current stockDetail. The branches are checked in order: contest mode, then deposited account,
 * then default paper account.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity

private inline val QuoteDetailHkFragment.onTradeButtonClick: () -> Unit
    get() = {
        OrderModel.isDelisted(context, stockDetail) {
            // Contest mode goes straight to the trade dialog, skipping the deposit and
            // trade-password checks.
            if (PaperAccountModel.isContestMode) {
                showStockTradeDialog()
            } else if (AuthModel.isDeposit()) {
                // The stored setting defaults to false, so a user who never saved it is sent to
                // checkTradePwd.
                if (DBUtil.getBoolean(USER_SETTING_TRADE_PASSWORD, false)) {
                    showStockTradeDialog()
                } else {
                    presenter?.checkTradePwd()
                }
            } else {
                // 还未开户
                if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                    showStockTradeDialog()
                } else {
                    // With no deposit and no default paper account, the account-opening guide is
                    // shown instead of any dialog.
                    openOpenAccountGuideActivity(context)
                }
            }
        }
    }
