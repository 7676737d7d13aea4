/*
 * Raises OrderModel.isPreviewOrder on subscription. The Disposable argument is not read.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object NoticePreviewOrderErrorObservableFlagRaiser : Consumer<Disposable> {
  override fun accept(disposable: Disposable?) {
    OrderModel.isPreviewOrder = true
  }



}
