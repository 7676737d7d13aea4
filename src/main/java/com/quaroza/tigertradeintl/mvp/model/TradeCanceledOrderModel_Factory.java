/*
 * Creates TradeCanceledOrderModel instances. get() calls the no-argument constructor through
 * newInstance() and then injects a ServiceManager and a SchedulerProvider via the BaseModel
 * setters, service manager first. Both providers are kept from construction and asked for a value
 * on every get(), so their scoping determines whether two models share a service manager or
 * scheduler source.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeCanceledOrderModel_Factory implements Factory<TradeCanceledOrderModel> {

    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public TradeCanceledOrderModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public TradeCanceledOrderModel get() {
        // The bare instance from newInstance() has neither BaseModel dependency until the next two
        // lines run.
        TradeCanceledOrderModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static TradeCanceledOrderModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new TradeCanceledOrderModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Skips injection entirely; whoever calls this is responsible for setting both BaseModel
     * dependencies.
     */
    public static TradeCanceledOrderModel newInstance() {
        return new TradeCanceledOrderModel();
    }
}
