/*
 * Supplies PackageHotIndustriesModel objects to Dagger: get() constructs a model, then sets its
 * service manager and scheduler provider through BaseModel_MembersInjector. Both providers are
 * read only inside that call. newInstance() skips that injection and returns a bare model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageHotIndustriesModel_Factory implements Factory<PackageHotIndustriesModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageHotIndustriesModel_Factory(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageHotIndustriesModel get() {
        // Nothing is cached here, so two get() calls return two separate model objects.
        PackageHotIndustriesModel instance = new PackageHotIndustriesModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageHotIndustriesModel_Factory create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageHotIndustriesModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    /**
     * The returned model has neither dependency set by this method, unlike the result of get().
     */
    public static PackageHotIndustriesModel newInstance() {
        return new PackageHotIndustriesModel();
    }
}
