/*
 * Click callback for the IPO explain dialog. It reads the fragment's IPO subscription: when there
 * is none to show, it opens the IPO web page for account holders or the account-opening guide for
 * everyone else; otherwise it opens the Flutter subscription-record page for that subscription.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.config.getIpoLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

internal class CheckAlertIpoDialogAction(private val dialog: BaseExplainDialog,
                                         private val fragment: QuoteDetailUsFragment) : () -> Unit {
    override fun invoke() {
        // Without an active subscription, open the IPO page or the account guide
        if ((fragment.ipoSubscription == null ||
                        fragment.ipoSubscription?.status == "REJECTED" ||
                        fragment.ipoSubscription?.status == "CANCELED" ||
                        (fragment.ipoSubscription?.totalQty ?: 0) <= 0)) {
            if (AuthModel.isOpenAccount()) {
                openHtmlActivity(dialog.context, getIpoLink(fragment.openIpo!!.ipoName))
            } else {
                openOpenAccountGuideActivity(dialog.context)
            }
        } else {
            // Reached only when the subscription is non-null, its status is neither REJECTED nor
            // CANCELED and totalQty is above 0. For example, any other status with totalQty 100
            // lands here, while a null totalQty counts as 0 and goes to the branch above.
            FlutterModel.openIpoSubscriptionRecordPage(dialog.context, fragment.ipoSubscription!!.id)
        }
    }
}
