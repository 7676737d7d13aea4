/*
 * Sets the two BaseModel dependencies on a PackageTodayTopDropModel built elsewhere, taking a
 * ServiceManager and a SchedulerProvider from its stored providers whenever injectMembers() is
 * called. It performs the same two steps as the matching factory's get() but without constructing
 * the model, so repeated calls on one model call both setters again.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageTodayTopDropModel_MembersInjector implements MembersInjector<PackageTodayTopDropModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayTopDropModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static MembersInjector<PackageTodayTopDropModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayTopDropModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageTodayTopDropModel instance) {
        // The service manager is set first and the schedulers second, as in the factory.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
