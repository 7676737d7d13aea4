package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.app.config.ZENDESK_ALL_MESSAGE
import com.quaroza.tigertradeintl.app.config.ZENDESK_READ_MESSAGE
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openHelpCenterActivity

/**
 * Support through Zendesk, for accounts that are not served by Intercom.
 */
object ZendeskModel {

    fun showZendeskChat(context: Context) {
        openHelpCenterActivity(context)
    }

    /**
     * On logout: the message counts kept for the account's support chat go with it.
     */
    fun clearZendesk() {
        DBUtil.remove(arrayOf(ZENDESK_ALL_MESSAGE, ZENDESK_READ_MESSAGE))
    }
}
