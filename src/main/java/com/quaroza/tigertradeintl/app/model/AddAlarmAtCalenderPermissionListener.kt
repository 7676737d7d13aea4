/*
 * Bridges a permission request to a calendar reminder: on success it adds an event with the stored
 * title, content and time, then reports true; on failure or rejection it reports false.
 */
package com.quaroza.tigertradeintl.app.model

import androidx.fragment.app.FragmentActivity

import com.quaroza.tigertradeintl.app.utils.CalendarsUtil
import com.quaroza.tigertradeintl.app.utils.OnPermissionListener
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil

class AddAlarmAtCalenderPermissionListener(
    private val activity: FragmentActivity,
    private val title: String,
    private val content: String,
    private val time: Long,
    private val callback: (Boolean) -> Unit
) : OnPermissionListener {
    override fun requestPermissionSuccess() {
        // The callback gets true right after this call; no result from the add is checked.
        CalendarsUtil.addCalendarEvent(activity, title, content, time)
        callback(true)
    }

    override fun requestPermissionFail() {
        callback(false)
    }

    override fun requestPermissionReject() {
        // The interface's default rejection handling runs first, then false is reported and a
        // toast asks for permission.
        super.requestPermissionReject()
        callback(false)
        ToastUtil.showToast("Please give permission before add alarm")
    }
}
