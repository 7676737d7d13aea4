/*
 * Coordinates home-screen popups so that only one reminder dialog or watchlist guide shows at a
 * time, and relays home events through an Rx subject. currentReminder holds the key of whatever is
 * showing, and showReminder queues other dialogs in dialogReminder while it is set. Each dismissal
 * shows a queued dialog or, when none remain, a guide that showGuide deferred. The guide's
 * completion callback drains the same queue.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.quaroza.tigertradeintl.app.config.HomeEvent
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.PushJumpExtra
import com.quaroza.tigertradeintl.app.utils.isActive
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

object HomeModel {

    /**
     * A PublishSubject delivers only events sent after a subscriber attaches, so earlier events
     * are not replayed.
     */
    private val subject: PublishSubject<HomeEvent> = PublishSubject.create()
    val eventObservable: Observable<HomeEvent>
        get() = subject

    fun sendEvent(event: String, position: Int) {
        subject.onNext(HomeEvent(event, position))
    }

    const val HOME_REMINDER_UPGRADE = "upgrade"
    const val HOME_REMINDER_OPTION_EXPIRY = "optionExpiry"
    const val HOME_REMINDER_HK_DELAY = "hkDelay"
    const val HOME_REMINDER_GUIDE = "guide"

    private val dialogReminder = HashMap<String, Dialog>()
    private var currentReminder: String? = null
    private var guideActivity: Activity? = null
    private var guideView: View? = null

    fun showReminder(key: String, dialog: Dialog) {
        Timber.w("HomeModel showReminder $key")
        try {
            if (currentReminder == null) {
                currentReminder = key
                dialog.setOnDismissListener {
                    // A dialog taken from the queue is removed here, while a dialog shown directly
                    // was never queued, so the removal does nothing.
                    currentReminder?.let {
                        dialogReminder.remove(it)
                    }
                    currentReminder = null
                    // Show the next queued reminder, otherwise a guide that was deferred
                    if (dialogReminder.isNotEmpty()) {
                        // HashMap key order is not insertion order, so the next reminder shown is
                        // not necessarily the oldest one queued.
                        val targetKey = dialogReminder.keys.first()
                        dialogReminder[targetKey]?.let {
                            showReminder(targetKey, it)
                        }
                    } else {
                        guideView?.let {
                            if (guideActivity != null && guideActivity!!.isActive()) {
                                showGuide(guideActivity!!, it)
                            }
                        }
                    }

                }
                dialog.show()
            } else if (currentReminder != key) {
                dialogReminder[key] = dialog
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun showGuide(activity: Activity, view: View) {
        Timber.w("HomeModel showGuide")
        // If needShowWatchlistNotice1 returns false, the guide is neither shown nor deferred.
        if (currentReminder == null) {
            if (GuideHelper.needShowWatchlistNotice1()) {
                currentReminder = HOME_REMINDER_GUIDE
                GuideHelper.showWatchlistNotice1(activity, view) {
                    guideActivity = null
                    guideView = null
                    currentReminder = null
                    if (dialogReminder.isNotEmpty()) {
                        val targetKey = dialogReminder.keys.first()
                        dialogReminder[targetKey]?.let {
                            showReminder(targetKey, it)
                        }
                    }
                }
            }
        } else {
            // Only the latest deferred activity and view are kept.
            guideActivity = activity
            guideView = view
        }
    }

    /**
     * Resets the queue and deferred guide without dismissing a dialog that is showing, so its
     * later dismissal finds nothing to show.
     */
    fun clearAllReminder() {
        currentReminder = null
        dialogReminder.clear()
        guideActivity = null
        guideView = null
    }


    var pushJumpExtra: PushJumpExtra? = null

}
