/*
 * Shows a short-lived, non-focusable strip confirming that a symbol was added to or removed from a
 * watchlist group. The constructor builds the whole view. show() then places it by showAt,
 * registers it in a shared list, dismisses the previously shown notice and schedules its own
 * dismissal. Every exit goes through dismissNotification, and results from the multi-group dialog
 * are forwarded to listener.
 */
package com.quaroza.tigertradeintl.widget

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.screenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

/**
 * 自选添加/删除时弹出的popupWindow
 */
class WatchlistNotification(
    val context: FragmentActivity,
    val symbol: String,
    val group: String,
    val isAdd: Boolean,
    val showAt: Int,
    val option: String = "",
    val optionName: String = "",
    val listener: OnWatchlistNotification? = null
) : PopupWindow() {

    init {
        initView()
    }

    private fun initView() {
        val mContentView =
            LayoutInflater.from(context).inflate(R.layout.layout_watchlist_notification, null)
        contentView = mContentView
        // The strip spans the full screen width at a fixed 44dp height and does not take input
        // focus from the activity.
        width = screenWidthPx
        height = dp2px(44f)
        isFocusable = false
        animationStyle = R.style.watchlist_bottom_sheet_anim
        setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.colorTransparent)))
        // The label is the option string when one is given. Otherwise it is the symbol, with ".HK"
        // appended when its region resolves to HK.
        val hkSymbol = if (option.isEmpty()) {
            if (Region.getRegionBySymbol(symbol) == Region.HK) "$symbol.HK" else symbol
        } else option
        contentView.findViewById<TextView>(R.id.tv_watchlist_notification_name).text =
            hkSymbol
        // Both branches set the same formatted add message. Only the edit link differs: it is
        // hidden when group equals the localized "groups you selected" string and shown for any
        // other name.
        if (group == getCompatString(R.string.group_the_groups_you_selected)) {
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification).text =
                String.format(getCompatString(R.string.group_add_success), group)
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification_edit).visibility =
                View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification).text =
                String.format(getCompatString(R.string.group_add_success), group)
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification_edit).visibility =
                View.VISIBLE
        }
        // Removal runs after the add branch and overrides its text and edit visibility. It also
        // swaps the add icon for the space and changes the colors.
        if (!isAdd) {
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification).text =
                getCompatString(R.string.group_remove_success)
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification_edit).visibility =
                View.GONE
            contentView.findViewById<ImageView>(R.id.iv_watchlist_notification_add).visibility =
                View.GONE
            contentView.findViewById<Space>(R.id.space_watchlist_notification).visibility =
                View.VISIBLE
            contentView.findViewById<LinearLayout>(R.id.ll_watchlist_notification).setBackgroundColor(
                getCompatColor(R.color.base_card_bg)
            )
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification).setTextColor(
                getCompatColor(R.color.detail_chart_type_name)
            )
            contentView.findViewById<TextView>(R.id.tv_watchlist_notification_name)
                .setTextColor(
                    getCompatColor(R.color.detail_chart_type_name)
                )
        }
        // The link can only be visible for adds to a single named group. The dialog gets the
        // current group count and showAt, and its callbacks reach listener only when one was
        // supplied.
        contentView.findViewById<TextView>(R.id.tv_watchlist_notification_edit).setOnClickListener {
            AddToMutiGroupDialog.newInstance(
                symbol,
                WatchlistGroupModel.groupSize,
                option,
                optionName,
                showAt
            ).setOnWatchlistSetGroupDialogListener(object :
                AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                override fun addSuccess() {
                    listener?.addSuccess()
                }

                override fun removeSuccess() {
                    listener?.removeSuccess()
                }
            }).show(context.supportFragmentManager, "AddToMutiGroupDialog")
            // The strip leaves as the dialog appears. Its pending timer later finds it out of the
            // list and not showing.
            dismissNotification()
        }
    }

    private fun dismissNotification() {
        // Makes repeated calls no-ops, so the timer, the edit tap and a newer notice can all call
        // this safely; once the activity is inactive the notice only leaves the list.
        notificationList.remove(this)
        if (!context.isActive() || !isShowing) {
            return
        }
        dismiss()
    }

    fun show() {
        val parent = context.window.decorView
        // A showAt of 2 sits 90dp above the bottom, 1 sits at the very bottom, and 0 drops from
        // the tab_watchlist view. Any other value displays nothing, but the notice is still
        // registered and timed below.
        when (showAt) {
            WATCHLIST_NOTIFICATION_SHOW_AT_DETAIL -> {
                showAtLocation(parent, Gravity.BOTTOM, 0, dp2px(90f))
            }
            WATCHLIST_NOTIFICATION_SHOW_AT_SEARCH -> {
                showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            }
            WATCHLIST_NOTIFICATION_SHOW_AT_HOME -> {
                showAsDropDown(parent.findViewById(R.id.tab_watchlist), 0, 0, Gravity.TOP)
            }
        }
        notificationList.add(this)
        // Only the newest notice stays up, because the previous one is dismissed and so removed.
        // For example, the list [A] becomes [A, B] when B is shown, and dismissing A at index 0
        // leaves [B]. A failed lookup empties the whole list.
        if (notificationList.size > 1) {
            try {
                notificationList[notificationList.size - 2].dismissNotification()
            } catch (e: IndexOutOfBoundsException) {
                notificationList.clear()
            }
        }
        // Fires after SHOWING_TIME, 3000 ms, even if this notice was already dismissed by a newer
        // one or by the edit tap.
        Utils.handler.postDelayed({ dismissNotification() }, SHOWING_TIME)
    }

    interface OnWatchlistNotification {
        fun addSuccess()
        fun removeSuccess()
    }

    companion object {
        /**
         * Shared by every instance. It holds the notices not yet passed through
         * dismissNotification, in show order.
         */
        private val notificationList = ArrayList<WatchlistNotification>()
        const val WATCHLIST_NOTIFICATION_SHOW_AT_SEARCH = 1
        const val WATCHLIST_NOTIFICATION_SHOW_AT_DETAIL = 2
        const val WATCHLIST_NOTIFICATION_SHOW_AT_HOME = 0
        private const val SHOWING_TIME: Long = 3000
    }
}
