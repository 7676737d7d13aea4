/*
 * Decides from a preview-check result whether the order may go on. It calls back true when the
 * warning text is empty or lacks both trigger phrases, and otherwise shows a dialog whose confirm
 * button calls back false.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.text.TextUtils

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.request.CheckOrderPreviewInfo
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.functions.Consumer

internal class NoticePreviewOrderErrorQuantityWarningConsumer(
  private val context: Context,
  private val callback: (Boolean) -> Unit
) : Consumer<CheckOrderPreviewInfo> {
  override fun accept(info: CheckOrderPreviewInfo) {
    info.let {
      // The phrase match is case-sensitive, so "Smaller order" does not open the dialog and the
      // callback gets true.
      if (!TextUtils.isEmpty(it.warningText)
        && (it.warningText.contains("smaller order") || it.warningText.contains("not exceeding"))) {
        val confirmDialog = BaseExplainDialog(context)
        confirmDialog.setContent(getCompatString(R.string.advanced_order_order_quantity_cannot_accept_tips))
        // The callback receives false only through this confirm handler.
        confirmDialog.setOnConfirm {
          callback(false)
          confirmDialog.dismiss()
        }
        confirmDialog.show()
      } else {
        callback(true)
      }
    }
    // The flag is cleared right away, before the user answers any dialog.
    OrderModel.isPreviewOrder = false
  }
}
