/*
 * Injects an already built ManageDevicesModel with a ServiceManager and a SchedulerProvider,
 * fetched from its two providers at call time and passed on through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageDevicesModel_MembersInjector implements MembersInjector<ManageDevicesModel> {
    /**
     * Held as a provider and read once per injectMembers call.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public ManageDevicesModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static equivalent of the constructor, typed as MembersInjector.
     */
    public static MembersInjector<ManageDevicesModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new ManageDevicesModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(ManageDevicesModel instance) {
        // Matches ManageDevicesModel_Factory.get call for call, so changes to the base model's
        // injected members belong in both.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
