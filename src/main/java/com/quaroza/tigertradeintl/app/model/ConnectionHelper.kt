/*
 * Shows a debug floating window that reports the TCP long-connection state and its messages.
 * showConnectionHelperWindow stops when a float with the tag already exists; otherwise it replaces
 * any live subscription to TCPConnectionModel events and builds the float. The float's layout
 * callback creates the ConnectionHelperWindow, and each event then updates the status line and
 * appends the message. Dismissing disposes the subscription and drops the window reference, so the
 * next call starts fresh.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout

import com.quaroza.easyfloat.EasyFloat
import com.quaroza.easyfloat.enums.ShowPattern
import com.quaroza.easyfloat.enums.SidePattern
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.ConnectionHelperWindow

import io.reactivex.disposables.Disposable

/**
 * 长连接调试悬浮窗管理类
 */
object ConnectionHelper {

    // 连接管理悬浮窗 用于调试
    private var connectionHelperWindow: ConnectionHelperWindow? = null
    private var disposable: Disposable? = null

    fun showConnectionHelperWindow(context: Context) {
        // Prevents a second window and a second subscription when one is already showing.
        if (EasyFloat.getAppFloatView(CONNECTION_FLOAT_WINDOW_TAG) != null) return

        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        // Events that arrive before the layout callback has created the window are ignored through
        // the null-safe calls.
        disposable = TCPConnectionModel.getEventObservable().subscribe {
            connectionHelperWindow?.setConnectionStatus("长连接是否连接 ${TCPConnectionModel.isConnected}")
            connectionHelperWindow?.addMessage(it)
        }
        EasyFloat.with(context)
            .setLayout(R.layout.layout_connection_helper_container) { view ->
                connectionHelperWindow = ConnectionHelperWindow(context)
                val connectionHelperWindowContainer = view.findViewById<FrameLayout>(R.id.fl_connection_helper_container)
                // -1 is MATCH_PARENT for both width and height, so the window fills the container.
                val params = FrameLayout.LayoutParams(-1, -1)
                connectionHelperWindowContainer.addView(connectionHelperWindow, params)
            }.registerCallback {
                dismiss {
                    disposable?.dispose()
                    disposable = null
                    connectionHelperWindow = null
                }
            }.setTag(CONNECTION_FLOAT_WINDOW_TAG)
            .setShowPattern(ShowPattern.ALL_TIME).setSidePattern(SidePattern.RESULT_RIGHT_LEFT_EXIT)
            .setGravity(Gravity.END or Gravity.BOTTOM, 0, -dp2px(50f))
            .setAppFloatAnimator(null).show()
    }

    /**
     * 悬浮窗标签
     */
    const val CONNECTION_FLOAT_WINDOW_TAG = "CONNECTION_FLOAT_WINDOW_TAG"
}
