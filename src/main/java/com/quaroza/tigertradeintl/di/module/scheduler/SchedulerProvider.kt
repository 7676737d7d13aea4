package com.quaroza.tigertradeintl.di.module.scheduler

import io.reactivex.Scheduler

/**
 * This interface class for providing RxSchedulers
 */
interface SchedulerProvider {

    /**
     * Scheduler on which results are observed.
     */
    fun ui(): Scheduler

    /**
     * Scheduler on which blocking work is subscribed.
     */
    fun io(): Scheduler

}
