/*
 * Injects a ServiceManager and a SchedulerProvider into an existing PackageStarModel, delegating
 * each assignment to BaseModel_MembersInjector's static setters. create() and the constructor only
 * store the two providers, and values are fetched only when injectMembers() runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageStarModel_MembersInjector implements MembersInjector<PackageStarModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageStarModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static MembersInjector<PackageStarModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageStarModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageStarModel instance) {
        // Calling injectMembers() twice on one model calls both setters again with whatever the
        // providers return at that time.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
