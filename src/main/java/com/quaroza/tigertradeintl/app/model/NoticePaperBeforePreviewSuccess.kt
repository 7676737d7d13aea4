/*
 * Acts as the final consumer of the checks. Any value that reaches it is reported as (true, 0),
 * because failing steps have already thrown.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

internal class NoticePaperBeforePreviewSuccess(private val callback: (Boolean, Int) -> Unit) : Consumer<Boolean> {
  override fun accept(b: Boolean) {
    callback(true, 0)
  }



}
