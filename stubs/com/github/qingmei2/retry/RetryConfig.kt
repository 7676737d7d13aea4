// Stand-in for RxWeaver's retry settings (com.github.qingmei2.retry), not served: after an error, the stream
// is subscribed again, after delay ms, up to maxRetries times, each time that condition emits true
// (see ../core/GlobalErrorTransformer.kt).
package com.github.qingmei2.retry

import io.reactivex.Single

data class RetryConfig(
    val maxRetries: Int = 1,
    val delay: Int = 1000,
    val condition: () -> Single<Boolean> = { Single.just(false) }
)
