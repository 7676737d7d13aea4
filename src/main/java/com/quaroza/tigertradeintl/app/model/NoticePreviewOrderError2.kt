package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Action

internal object NoticePreviewOrderError2 : Action {
  /**
   * Clears previewOrder when run, so the flag does not stay raised.
   */
  override fun run() {
    OrderModel.isPreviewOrder = false
  }



}
