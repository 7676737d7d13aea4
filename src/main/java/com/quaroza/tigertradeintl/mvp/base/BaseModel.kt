/*
 * Base model with an injected scheduler provider and service manager for subclasses. Its onDestroy
 * does nothing by default.
 */
package com.quaroza.tigertradeintl.mvp.base

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider
import com.quaroza.tigertradeintl.http.service.ServiceManager
import javax.inject.Inject

open class BaseModel : IModel {

    @set:Inject
    lateinit var schedulers: SchedulerProvider
    @set:Inject
    lateinit var serviceManager: ServiceManager

    override fun onDestroy() {
    }
}
