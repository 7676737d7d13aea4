/*
 * Handles the back button of the price-alert detail screen. The save button's enabled state serves
 * as the unsaved-changes flag. When the button is enabled, a leave-or-stay dialog appears: leave
 * finishes the activity and stay only closes the dialog. When it is disabled, the activity
 * finishes at once.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.Button
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * 返回按钮的点击事件
 */
internal class SaveButtonClickListener(private val activity: PriceAlertDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The button is looked up on every click rather than cached, so its current enabled state
        // is read each time.
        val saveBtn = activity.findViewById<Button>(R.id.btn_price_alert_detail_save)
        //如果保存按钮可用，说明有未保存的修改
        if (saveBtn.isEnabled) {
            //有未保存的修改时，弹窗提示是否离开
            val dialog = BaseDialog(activity)
            dialog.setContent(getCompatString(R.string.detail_alert_leave_tip))
            dialog.setBtnLeftText(getCompatString(R.string.detail_alert_leave))
            dialog.setBtnRightText(getCompatString(R.string.detail_alert_stay))
            //左侧按钮（离开）点击事件，关闭页面
            dialog.setOnCancel(FinishActivityAction(activity))
            //右侧按钮（留下）点击事件，关闭弹窗
            dialog.setOnSuccess(SafeDismissAction(dialog))
            dialog.safeShow(activity)
        } else {
            // No pending changes, so the screen closes without a prompt.
            activity.finish()
        }
    }
}
