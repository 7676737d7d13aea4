/*
 * Shows the message of any error from the star add stream as a toast.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import io.reactivex.functions.Consumer

internal object StarErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtil.showToast(e.message)
    }
}
