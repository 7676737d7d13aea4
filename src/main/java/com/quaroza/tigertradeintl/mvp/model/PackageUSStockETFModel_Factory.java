/*
 * Supplies PackageUSStockETFModel instances to Dagger: get() constructs a model and fills its
 * service manager and scheduler provider through BaseModel_MembersInjector, reading both providers
 * at that moment. create() is a static wrapper over the constructor, and newInstance() returns a
 * model without either dependency.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageUSStockETFModel_Factory implements Factory<PackageUSStockETFModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageUSStockETFModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageUSStockETFModel get() {
        // A fresh model is made for every get() call, and the factory holds no reference to it.
        PackageUSStockETFModel instance = new PackageUSStockETFModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        // Injection ends here, so the returned model has both dependencies set.
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageUSStockETFModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageUSStockETFModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    public static PackageUSStockETFModel newInstance() {
        return new PackageUSStockETFModel();
    }
}
