/*
 * Passes a ServiceManager and a SchedulerProvider into an InfoCenterEntranceModel that already
 * exists, using the same two BaseModel_MembersInjector calls, in the same order, as
 * InfoCenterEntranceModel_Factory.get.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoCenterEntranceModel_MembersInjector implements MembersInjector<InfoCenterEntranceModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public InfoCenterEntranceModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static entry point equal to the constructor; both providers are stored as given and not read
     * until injectMembers runs.
     */
    public static MembersInjector<InfoCenterEntranceModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new InfoCenterEntranceModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(InfoCenterEntranceModel instance) {
        // Each call asks both providers again, so injecting one model twice can pass different
        // objects.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
