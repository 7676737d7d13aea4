/*
 * Passes a ServiceManager and a SchedulerProvider into a ManageGroupModel that already exists,
 * reading both providers at injection time and handing the values to BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageGroupModel_MembersInjector implements MembersInjector<ManageGroupModel> {
    /**
     * Read only inside injectMembers, never at construction.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public ManageGroupModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static entry point equal to the constructor, exposed as MembersInjector.
     */
    public static MembersInjector<ManageGroupModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new ManageGroupModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(ManageGroupModel instance) {
        // Same calls and order as ManageGroupModel_Factory.get; repeating injectMembers on one
        // model reads both providers again.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
