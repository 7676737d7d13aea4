/*
 * Fills in the service manager and scheduler provider on a PackageHotIndustriesModel that already
 * exists, for objects not built by the matching factory. The providers are stored at construction
 * and queried on every injectMembers() call, so each injection receives whatever the providers
 * return at that moment.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageHotIndustriesModel_MembersInjector implements MembersInjector<PackageHotIndustriesModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageHotIndustriesModel_MembersInjector(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static MembersInjector<PackageHotIndustriesModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageHotIndustriesModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageHotIndustriesModel instance) {
        // The service manager is set before the schedulers, the same order the factory's get()
        // uses, and both go through BaseModel_MembersInjector's static setters.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
