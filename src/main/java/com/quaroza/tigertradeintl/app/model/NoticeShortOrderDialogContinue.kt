/*
 * Continue handler of the short-selling notice dialog. It stores the passed flag under
 * PLACE_ORDER_IGNORE_SHORT_SELLING_NOTICE in DBUtil, emits true and dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class NoticeShortOrderDialogContinue(private val dialog: BaseDialog,

  private val positionTo: Int, private val emitter: ObservableEmitter<Boolean>) : (Boolean) -> Unit {
  override fun invoke(b: Boolean) {
    DBUtil.put("PLACE_ORDER_IGNORE_SHORT_SELLING_NOTICE", b)
    // True is emitted whatever b is; b only decides what gets stored.
    emitter.onNext(true)
    dialog.dismiss()
  }
}
