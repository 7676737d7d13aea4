/*
 * Clears OrderModel.isPreviewOrder when run, so the flag set on subscribe does not stay raised.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Action

internal object NoticePreviewOrderErrorObservableFlagClearer : Action {
  override fun run() {
    OrderModel.isPreviewOrder = false
  }



}
