/*
 * Accepts any Throwable as an RxJava error consumer and takes no action.
 */
package com.quaroza.tigertradeintl.widget.detail

import io.reactivex.functions.Consumer

object WatchlistErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
    }
}
