/*
 * Injects a ServiceManager and a SchedulerProvider into a TradeAccountModel that was constructed
 * elsewhere, using the BaseModel setters. create() and the constructor hold the same pair of
 * providers, and each one is queried every time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeAccountModel_MembersInjector implements MembersInjector<TradeAccountModel> {

    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public TradeAccountModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }


    public static MembersInjector<TradeAccountModel> create(
            Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        return new TradeAccountModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }


    @Override
    public void injectMembers(TradeAccountModel instance) {
        // The service manager comes before the schedulers, matching the factory's get(). Each call
        // reads both providers again.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
