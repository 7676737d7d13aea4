/*
 * Picks the title from the process extra and the text from the account extra. It then fills the
 * shared result page, whose button and back both finish the activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ChangeAccountDoneContract
import com.quaroza.tigertradeintl.mvp.presenter.ChangeAccountDonePresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.showResultPage

/**
 * Ends an account-security flow (the extra "process"): says what was changed, with the new
 * account for a changed phone number or e-mail address.
 */
class ChangeAccountDoneActivity : BaseInjectActivity<ChangeAccountDonePresenter>(), ChangeAccountDoneContract.View {

    /**
     * Missing extras become empty strings, which select the generic title and text.
     */
    private var process = ""
    private var account = ""

    override fun initVariables() {
        process = intent.getStringExtra("process") ?: ""
        account = intent.getStringExtra("account") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // An unknown or missing process falls back to the generic done text as the title, so title
        // and text can be the same string.
        val title = when (process) {
            "bindEmail" -> R.string.me_email_verified
            "modifyEmail" -> R.string.me_change_email_address
            "modifyPhone" -> R.string.me_change_phone_number
            "modifyLoginPassword" -> R.string.me_change_login_password
            "modifyTradePassword" -> R.string.me_change_transaction_password
            "resetTradePassword" -> R.string.me_reset_transaction_password
            "setTradePassword" -> R.string.me_set_transaction_password
            else -> R.string.me_change_account_done
        }
        // With an account, it is inserted into the me_change_account_done_to format, for example
        // the new phone number after modifyPhone.
        val content = if (account.isEmpty()) getCompatString(R.string.me_change_account_done)
        else String.format(getCompatString(R.string.me_change_account_done_to), account)
        // No onDone is given, so the default finish runs on both the button and back.
        showResultPage(getCompatString(title), content, getCompatString(R.string.detail_done))
    }
}
