package com.quaroza.tigertradeintl.di.module.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * This class provides Rx Schedulers used in the Android application.
 */
class AppSchedulerProvider constructor() : SchedulerProvider {

    override fun ui(): Scheduler {
        // Android main thread, for work that touches views.
        return AndroidSchedulers.mainThread()
    }

    override fun io(): Scheduler {
        // Rx shared I/O pool, for blocking network or disk work.
        return Schedulers.io()
    }

}
