/*
 * Each tap on the clear button builds a new confirmation dialog, so no state carries over between
 * taps. The left button gets the cancel text and a CancelDismissAction that only closes the
 * dialog. The right button gets the clear-all text and a ClearAllAction bound to this activity and
 * dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * 清理按钮的点击事件
 */
internal class ClearAllClickListener(private val activity: PriceAlertDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = BaseDialog(activity)
        dialog.setContent(getCompatString(R.string.detail_alert_clear_tip))
        dialog.setBtnLeftText(getCompatString(R.string.detail_cancel))
        dialog.setBtnRightText(getCompatString(R.string.detail_alert_clear_all))
        //取消按钮点击事件，关闭弹窗
        dialog.setOnCancel(CancelDismissAction(dialog))
        //确定按钮点击事件，清空当前股票的全部价格提醒信息
        dialog.setOnSuccess(ClearAllAction(dialog, activity))
        // Show the dialog only after its text and both callbacks are set.
        dialog.safeShow(activity)
    }
}
