/*
 * Shows in-app notices in two ways: blocking dialogs, one at a time with later requests held back,
 * and top-of-screen popups fed from a queue that is drained one per second. showDialog either
 * shows a dialog or, while one is up, stores the request in historyInnerDialog. Cancelling the
 * shown dialog calls showHistoryDialog to move on to the stored requests. addMsg appends to
 * innerMsgList and starts a main-thread ticker that hands each message to showNotification until
 * the list is empty. showDialog and addMsg post their work to the UI thread, and the ticker
 * observes on the main thread.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.screenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.activity.StartupActivity
import com.quaroza.tigertradeintl.widget.InnerActivityNotification
import com.quaroza.tigertradeintl.widget.InnerNotification
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseVideoDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

object InnerNotificationModel {

    /**
     * Pending popup messages, oldest first; each tick of the ticker removes index 0.
     */
    private val innerMsgList = arrayListOf<InnerMsg>()

    /**
     * Dialog currently built by this object, or null after showHistoryDialog has run; while it is
     * showing, showDialog queues new requests instead of showing them.
     */
    private var innerDialog: Dialog? = null
    /**
     * Dialog requests that arrived while innerDialog was showing, kept in arrival order.
     */
    private val historyInnerDialog: MutableList<InnerDialog> = mutableListOf()
    private var subscription: Disposable? = null
    /**
     * True while the interval ticker runs, so a second addMsg does not start a second ticker.
     */
    private var isScheduling = false

    /**
     * Only the cancel button leads on to the queued requests; the success button runs
     * handleToPushPage without reading historyInnerDialog.
     */
    fun showDialog(
        isVideo: Boolean,
        isEmailExpiry: Boolean,
        title: String,
        content: String,
        handleToPushPage: () -> Unit
    ) {
        Utils.runOnUiThread {
            val app = Utils.app
            // Utils.app must be an Activity that is still active, otherwise the request is dropped
            // rather than queued.
            if (!(app is Activity && app.isActive())) {
                return@runOnUiThread
            }
            if (innerDialog?.isShowing == true) {
                historyInnerDialog.add(
                    InnerDialog(
                        isVideo,
                        isEmailExpiry,
                        title,
                        content,
                        handleToPushPage
                    )
                )
            } else {
                // Video dialogs run handleToPushPage before dismissing, while plain dialogs
                // dismiss first and then run it.
                if (isVideo) {
                    innerDialog = BaseVideoDialog(app).apply {
                        this.title = title
                        this.content = content
                        canCancel = false
                        this.onSuccess = {
                            handleToPushPage()
                            this.safeDismiss()
                        }
                        this.onCancel = {
                            this.safeDismiss()
                            showHistoryDialog()
                        }
                    }
                    innerDialog?.safeShow(app)
                } else {
                    innerDialog = BaseDialog(app).apply {
                        this.setTitle(title)
                        this.setContent(content)
                        this.setBtnLeftText(getCompatString(R.string.me_ok))
                        // The left button always reads OK; the right one points to settings for an
                        // email-expiry notice and to details otherwise.
                        if (isEmailExpiry) {
                            this.setBtnRightText(getCompatString(R.string.me_go_to_settings))
                        } else {
                            this.setBtnRightText(getCompatString(R.string.me_view_details))
                        }
                        setCanCancel(false)
                        this.setOnSuccess {
                            this.safeDismiss()
                            handleToPushPage()
                        }
                        this.setOnCancel {
                            this.safeDismiss()
                            showHistoryDialog()
                        }
                    }
                    innerDialog?.safeShow(app)
                }
            }
        }
    }

    // 显示历史弹窗列表
    fun showHistoryDialog() {
        // The current dialog is cleared first so that the showDialog call below finds innerDialog
        // null and shows the request instead of queueing it again.
        innerDialog?.safeDismiss()
        innerDialog = null
        if (historyInnerDialog.isEmpty()) {
            return
        } else if (historyInnerDialog.size == 1) {
            //如果是一个弹窗就直接显示
            val innerDialog = historyInnerDialog.removeAt(0)
            // A single queued request is taken out and shown as a normal dialog, which showDialog
            // posts to the UI thread.
            showDialog(
                innerDialog.isVideo,
                innerDialog.isEmailExpiry,
                innerDialog.title,
                innerDialog.content,
                innerDialog.handleToPushPage
            )
        } else {
            //超过1个显示这个自己
            val app = Utils.app
            // With no active Activity the queue is left intact for a later call.
            if (!(app is Activity && app.isActive())) {
                return
            }
            // With two or more queued, for example three, one summary dialog stands in for them
            // all, and its dismiss listener clears the whole list, so none of the three is shown
            // on its own.
            innerDialog = BaseExplainDialog(app).apply {
                setContent(getCompatString(R.string.me_you_have_multiple_unread_messages))
            }.also {
                it.setOnDismissListener {
                    innerDialog = null
                    historyInnerDialog.clear()
                }
            }
            innerDialog?.safeShow(app)
        }
    }

    fun addMsg(msg: InnerMsg) {
        Utils.runOnUiThread {
            innerMsgList.add(msg)
            // In the background nothing starts, and the message stays in the list until a later
            // addMsg runs while the app is in the foreground.
            if (innerMsgList.isNotEmpty() && Utils.isForeground && !isScheduling) {
                isScheduling = true
                //定时轮询器，1秒轮训检查弹窗机制
                subscription = Observable.interval(0, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        Timber.w("addMsg 3")
                        if (innerMsgList.isNotEmpty()) {
                            showNotification(innerMsgList.removeAt(0))
                        } else {
                            isScheduling = false
                            subscription?.dispose()
                        }
                    }
            }
        }
    }

    /**
     * Shows one message as a full-width popup at the top of the top Activity's content. The
     * message has already left innerMsgList, so it is lost when the top is not an Activity, is the
     * startup screen, or is no longer active.
     */
    internal fun showNotification(msg: InnerMsg) {
        val topActivityOrApp = Utils.topActivityOrApp
        if (topActivityOrApp !is Activity) return
        if (topActivityOrApp is StartupActivity) return //启动页不做通知
        try {
            val popWindow: PopupWindow = if (msg.isActivityMsg) {
                InnerActivityNotification(
                    topActivityOrApp,
                    msg.title,
                    msg.content,
                    msg.handleToPushPage
                )
            } else {
                InnerNotification(topActivityOrApp, msg.title, msg.content, msg.handleToPushPage)
            }

            val curFrame = Rect()
            // The top edge of the visible display frame becomes the popup's y offset, placing it
            // just below the area taken by system decorations.
            topActivityOrApp.window.decorView.getWindowVisibleDisplayFrame(curFrame)
            val parent: View? = topActivityOrApp.window.decorView.findViewById(android.R.id.content)

            popWindow.width = screenWidthPx
            popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (topActivityOrApp.isActive()) {
                popWindow.showAtLocation(
                    parent,
                    Gravity.TOP,
                    0,
                    curFrame.top
                )
            }
        } catch (e: Exception) {
            // Failures while building or showing the popup are logged here, so they do not reach
            // the ticker's subscriber.
            Timber.e(e)
        }
    }
}
