// Stand-in for RxWeaver's GlobalErrorTransformer (com.github.qingmei2.core), not served: one transformer that
// applies an app's global handling to an Observable. Each item goes through globalHttpResponseChecker, which
// may turn it into an error; each error through globalHttpResponseExceptionChecker; errors are retried as
// globalRetryWhenConfig's RetryConfig says; the errors that remain are shown to globalOnNextExceptionChecker.
// The stream is subscribed on schedUpstream and observed on schedDownstream.
package com.github.qingmei2.core

import com.github.qingmei2.retry.RetryConfig
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class GlobalErrorTransformer<T>(
    private val globalHttpResponseChecker: (T) -> Observable<T>,
    private val globalHttpResponseExceptionChecker: (Throwable) -> Observable<T>,
    private val globalRetryWhenConfig: () -> RetryConfig,
    private val globalOnNextExceptionChecker: (Throwable) -> Unit,
    private val schedUpstream: () -> Scheduler,
    private val schedDownstream: () -> Scheduler
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream
            .subscribeOn(schedUpstream())
            .flatMap { globalHttpResponseChecker(it) }
            .onErrorResumeNext { error: Throwable -> globalHttpResponseExceptionChecker(error) }
            .retryWhen { errors ->
                val config = globalRetryWhenConfig()
                var retries = 0
                errors.flatMap { error ->
                    if (retries++ < config.maxRetries) {
                        config.condition().flatMapObservable { retry ->
                            if (retry) Observable.timer(config.delay.toLong(), TimeUnit.MILLISECONDS)
                            else Observable.error<Long>(error)
                        }
                    } else {
                        Observable.error<Long>(error)
                    }
                }
            }
            .doOnError { globalOnNextExceptionChecker(it) }
            .observeOn(schedDownstream())
}
