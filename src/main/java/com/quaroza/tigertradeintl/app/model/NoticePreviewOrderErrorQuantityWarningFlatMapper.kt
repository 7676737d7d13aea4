/*
 * Returns, as a stream, the same decision the quantity warning consumer makes. It yields true for
 * harmless results and a dialog-driven stream that emits false on confirm when the warning text
 * holds either phrase.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.text.TextUtils

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.request.CheckOrderPreviewInfo
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticePreviewOrderErrorQuantityWarningFlatMapper(private val context: Context) : Function<CheckOrderPreviewInfo, ObservableSource<out Boolean>> {
  override fun apply(info: CheckOrderPreviewInfo): ObservableSource<out Boolean> {
    // The flag is cleared before either stream is built or subscribed.
    OrderModel.isPreviewOrder = false
    // Observable.create is lazy, so the dialog is built and shown only if custom is returned and
    // then subscribed to. The emitter never completes, so the stream stays open after it emits
    // false.
    val custom = Observable.create<Boolean> { emitter ->
      val confirmDialog = BaseExplainDialog(context)
      confirmDialog.setContent(getCompatString(R.string.advanced_order_order_quantity_cannot_accept_tips))
      confirmDialog.setOnConfirm {
        emitter.onNext(false)
        confirmDialog.dismiss()
      }
      confirmDialog.show()
    }
    info.let {
      if (!TextUtils.isEmpty(it.warningText)
        && (it.warningText.contains("smaller order") || it.warningText.contains("not exceeding"))) {
        return custom
      }
    }
    // Empty or non-matching warning text emits true once and then completes.
    return Observable.just(true)
  }
}
