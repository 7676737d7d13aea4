/*
 * Produces PackageUSIndustriesStockModel objects for Dagger. get() makes a new model and passes
 * it, with the current values of the ServiceManager and SchedulerProvider providers, to
 * BaseModel_MembersInjector's two setters. create() wires the factory without touching the
 * providers, and newInstance() constructs without injecting.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageUSIndustriesStockModel_Factory implements Factory<PackageUSIndustriesStockModel> {
    /**
     * This provider is stored unresolved, and get() asks it for a value on every call.
     */
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageUSIndustriesStockModel_Factory(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageUSIndustriesStockModel get() {
        // Two get() calls give two distinct models, since no instance is kept.
        PackageUSIndustriesStockModel instance = new PackageUSIndustriesStockModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageUSIndustriesStockModel_Factory create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageUSIndustriesStockModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    /**
     * Both dependencies are left unset here.
     */
    public static PackageUSIndustriesStockModel newInstance() {
        return new PackageUSIndustriesStockModel();
    }
}
