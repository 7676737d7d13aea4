/*
 * Reports a failed request by running the given callback and ignoring the throwable itself.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

/**
 * 获取是否弹窗接口请求异常
 */
internal class CloseCallbackErrorConsumer(private val callback: () -> Unit): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback()
    }
}
