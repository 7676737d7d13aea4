/*
 * Publishes network status events to subscribers and shows a warning popup per activity.
 * NetworkStatusManager pushes levels through sendEvent, and screens subscribe via
 * getEventObservable. showNetworkStatusWindow and addStatusWindow create a NetworkStatusWindow
 * only while the network is unavailable, then update the existing one. Windows are tracked by
 * activity class name and leave the map when dismissed or through removeStatusWindow.
 */
package com.quaroza.tigertradeintl.app.model.network

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.app.config.NetworkStatusEvent
import com.quaroza.tigertradeintl.app.enum_.NetworkStatus
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.widget.NetworkStatusWindow
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

/**
 * The [NetworkStatusModel] is responsible for flow control and UI presentation of network status.
 */
object NetworkStatusModel {

    /**
     * A PublishSubject delivers only events sent after a subscriber joins; no earlier status is
     * replayed.
     */
    private val subject: PublishSubject<NetworkStatusEvent> = PublishSubject.create()

    fun getEventObservable(): Observable<NetworkStatusEvent> {
        return subject
    }

    fun sendEvent(status: NetworkStatus) {
        subject.onNext(eventOf(status))
    }

    /**
     * Each call builds a new event, so the properties below return a fresh instance on every
     * access.
     */
    private fun eventOf(status: NetworkStatus) = NetworkStatusEvent(status, status.isAvailable, status.msg)

    /**
     * The events a screen matches by value: slow (still connecting), excellent (connected again)
     * and error (the network is gone).
     */
    val EVENT_NET_CONNECTING get() = eventOf(NetworkStatus.Slow)
    val EVENT_NET_AUTHENED get() = eventOf(NetworkStatus.Excellent)
    val EVENT_NET_DEAD get() = eventOf(NetworkStatus.Error)

    /**
     * A warning banner with content over the activity's window, until the network is back.
     */
    fun addStatusWindow(activity: Activity, content: String) {
        // Always passes Bad with isAvailable false, so a window is created when the activity has
        // none; an activity that is not a FragmentActivity is ignored.
        if (activity is FragmentActivity) showNetworkStatusWindow(activity, activity.window.decorView, NetworkStatus.Bad, false, content)
    }

    /**
     * Keyed by localClassName, so two open instances of one activity class share a single entry.
     */
    private val statusWindowMap = HashMap<String, NetworkStatusWindow>()

    fun showNetworkStatusWindow(activity: FragmentActivity, container: View, status: NetworkStatus,
                                isAvailable: Boolean, content: String) {
        if (!activity.isActive()) return
        var window = statusWindowMap[activity.localClassName]

        if (window == null) {
            // no window is needed while the network is available
            if (isAvailable) return

            window = NetworkStatusWindow(activity)
            window.updateUI(status, isAvailable, content)
            window.setOnDismissListener {
                removeStatusWindow(activity)
            }

            // The y offset is -(46 + 29) dp, 75 dp upward, on HomeActivity and
            // QuoteDetailActivity, and 29 dp upward elsewhere.
            val popupHeight = if (activity is HomeActivity) {
                dp2px(46f)
            } else if (activity is QuoteDetailActivity) {
                dp2px(46f)
            } else {
                0
            }

            val paddingBottom = dp2px(29f)

            // The showAsDropDown overload with a gravity argument exists only from API 19, so
            // older versions use the default gravity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                window.showAsDropDown(container, 0, -(popupHeight + paddingBottom), Gravity.BOTTOM)
            } else {
                window.showAsDropDown(container, 0, -(popupHeight + paddingBottom))
            }
            statusWindowMap[activity.localClassName] = window

        } else {

            // Skips the update when NetworkStatus.near judges the shown status and the new one
            // close.
            if (!NetworkStatus.near(window.status, status)) {
                window.updateUI(status, isAvailable, content)
            }
        }
    }

    /**
     * Dismissing fires the window's dismiss listener, which calls back here; the entry is already
     * removed, so that second call does nothing.
     */
    fun removeStatusWindow(activity: Activity) {
        statusWindowMap.remove(activity.localClassName)?.let {
            if (it.isShowing) it.dismiss()
        }
    }
}
