/*
 * Injects a service manager and a scheduler provider into an existing
 * PackageUSIndustriesStockModel, delegating both assignments to BaseModel_MembersInjector. The
 * providers passed to create() or the constructor are kept as fields and resolved only inside
 * injectMembers(), so building the injector itself fetches nothing.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageUSIndustriesStockModel_MembersInjector implements MembersInjector<PackageUSIndustriesStockModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageUSIndustriesStockModel_MembersInjector(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static MembersInjector<PackageUSIndustriesStockModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageUSIndustriesStockModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageUSIndustriesStockModel instance) {
        // This follows the factory's order, with the service manager first and the schedulers
        // second. The model is changed in place and nothing is returned.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
