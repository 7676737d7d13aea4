/*
 * Fills the ServiceManager and SchedulerProvider of a TradeCanceledOrderModel that already exists,
 * through the BaseModel setters. The two providers are fixed when create() or the constructor
 * runs, and both are read anew on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeCanceledOrderModel_MembersInjector implements MembersInjector<TradeCanceledOrderModel> {

    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public TradeCanceledOrderModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }


    public static MembersInjector<TradeCanceledOrderModel> create(
            Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        return new TradeCanceledOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }


    @Override
    public void injectMembers(TradeCanceledOrderModel instance) {
        // This uses the same order as the factory's get(), service manager first. Repeated calls
        // fetch fresh values from the providers.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
