/*
 * The final subscriber: every emitted value, whatever it is, reports (true, 0) through the
 * callback.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

class NoticeBeforePreviewSuccess(val callback: (Boolean, Int) -> Unit) : Consumer<Boolean> {

    override fun accept(b: Boolean) {
        callback(true, 0)
    }

}
