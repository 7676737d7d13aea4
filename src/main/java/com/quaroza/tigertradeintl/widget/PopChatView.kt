/*
 * Shows a floating chat button over the Zendesk help center screen and keeps it clear of the
 * keyboard. init registers one app-status listener. On each HelpCenterActivity resume it builds a
 * new PopupWindow, shows it after 500 ms, and attaches a layout listener that moves the popup
 * between bottom-end and centre-end. On pause that listener is removed and the popup dismissed.
 * Every window call goes through safeHandle with the init context, and any exception it throws is
 * only logged.
 */
package com.quaroza.tigertradeintl.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.ZendeskModel
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import timber.log.Timber

import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity

object PopChatView {

  /**
   * Replaced on every HelpCenterActivity resume. Before the first resume it is uninitialized, so a
   * dismiss at that point throws, and the surrounding catch only logs it.
   */
  private lateinit var popWindow: PopupWindow

  private var layoutListener: View.OnLayoutChangeListener? = null

  fun init(context: Context) {
    Utils.addListener(
      this,
      object : Utils.ActivityLifecycleImpl.OnAppStatusChangedListener {
        override fun onForeground() {
        }

        override fun onBackground() {
        }

        override fun onIMPause(activity: Activity?) {
          super.onIMPause(activity)
          if (activity is HelpCenterActivity) {
            // Removes the listener added in onIMResume so the paused activity's layouts no longer
            // move the popup. Clearing the field stops a second removal.
            layoutListener?.let { activity.window.decorView.removeOnLayoutChangeListener(it) }
            layoutListener = null
            try {
              safeHandle(context) {
                popWindow.dismiss()
              }
            } catch (e: Exception) {
              Timber.e(e)
            }
          }
        }

        override fun onIMResume(activity: Activity?) {
          if (activity is ViewArticleActivity) {
            val view = activity.findViewById<View>(R.id.article_voting_container)
            // Alpha 0 hides the voting row; invisible keeps its space but takes no touches.
            view.alpha = 0f
            view.visibility = View.INVISIBLE
          }
          if (activity is HelpCenterActivity) {
            val window = activity.window
            val params = window.attributes
            // Forces the window to full opacity. The params must be assigned back for the change
            // to take effect.
            params.alpha = 1.0f
            activity.window.attributes = params
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_popwindow, null)
            popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popWindow.isOutsideTouchable = false
            popWindow.isFocusable = false
            // Reads popWindow when the delay ends, so it shows whichever window the latest resume
            // created.
            Utils.handler.postDelayed({
              try {
                safeHandle(context) {
                  popWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)// 设置layout在PopupWindow中显示的位置
                }
              } catch (e: Exception) {
                Timber.e(e)
              }
            }, 500)
            popWindow.contentView.setOnClickListener {
              ZendeskModel.showZendeskChat(context)
            }

            // True once the popup sits at bottom-end. It starts false, so the first keyboard-down
            // layout moves the popup there. Each branch acts only when this state changes, so
            // repeated layouts do not show the popup again.
            var isDown = false
            val listener = View.OnLayoutChangeListener addOnLayoutChangeListener@{ v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
              val r = Rect()
              getTopActivity()?.window?.decorView?.apply {
                getWindowVisibleDisplayFrame(r)
              }
              // 可见区域底部不超过视图高度的 70% 时视为键盘弹起
              if (bottom != 0 && oldBottom != 0 && r.bottom + 0.3 * bottom - bottom <= 0) {
                // With a 2000 px tall view and a visible frame ending at 1200, 1200 + 600 - 2000 =
                // -200, so the keyboard counts as up and the popup moves to the middle of the end
                // edge. A zero bottom or oldBottom falls to the else branch.
                if (isDown) {
                  try {
                    safeHandle(context) {
                      popWindow.dismiss()
                      popWindow.showAtLocation(activity.window.decorView, Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)
                    }
                  } catch (e: Exception) {
                    Timber.e(e)
                  }
                  isDown = false
                } else {
                  return@addOnLayoutChangeListener
                }
              } else {
                if (!isDown) {
                  try {
                    safeHandle(context) {
                      popWindow.dismiss()
                      popWindow.showAtLocation(activity.window.decorView, Gravity.END or Gravity.BOTTOM, 0, 0)
                    }
                  } catch (e: Exception) {
                    Timber.e(e)
                  }
                  isDown = true
                } else {
                  return@addOnLayoutChangeListener
                }
              }
            }
            layoutListener = listener
            activity.window.decorView.addOnLayoutChangeListener(listener)
          }
        }
      })
  }

  /**
   * Runs callBack only when context is an active Activity, or a Fragment whose activity is active.
   * For any other context, such as an application context, it does nothing.
   */
  fun safeHandle(context: Context, callBack: () -> Unit) {
    when (context) {
      is Activity -> {
        Timber.w("PopWindow show with safeHandle Activity")
        if (context.isActive()) {
          callBack()
        }
      }
      is Fragment -> {
        Timber.w("PopWindow show with safeHandle Fragment")
        context.activity?.apply {
          if (isActive()) {
            callBack()
          }
        }
      }
    }
  }
}
