/*
 * After the night reply dismisses, this starts the news-push step. It then toggles the mode only
 * when the stored night flag is false, so an app already in night mode is left as it is.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class ThemeNightListener(private val parent: ThemeChooseListener) : ClientBox.OnClientBoxListener {

    override fun onDismissComplete() {
        parent.parent.parent.activity.setNewsPush()
        if (DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)) {
            return
        } else {
            DayNightModel.changeDayNightMode()
        }
    }

}
