/*
 * Builds InfoCenterEntranceModel objects for Dagger: get calls the no-argument constructor, then
 * hands a ServiceManager and a SchedulerProvider, each taken from its stored provider, to
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoCenterEntranceModel_Factory implements Factory<InfoCenterEntranceModel> {
    /**
     * Keeps the provider rather than a value, so a service manager is looked up on every get call,
     * and whether it is shared depends on that provider.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public InfoCenterEntranceModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public InfoCenterEntranceModel get() {
        // A new model on each call; both values are passed in only after construction finishes.
        InfoCenterEntranceModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static InfoCenterEntranceModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new InfoCenterEntranceModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    public static InfoCenterEntranceModel newInstance() {
        return new InfoCenterEntranceModel();
    }
}
