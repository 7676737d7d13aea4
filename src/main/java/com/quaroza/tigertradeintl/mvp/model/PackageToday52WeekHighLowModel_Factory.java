/*
 * Produces PackageToday52WeekHighLowModel objects for Dagger: get() constructs one and wires in a
 * service manager and a scheduler provider through the base model's static injector, while
 * newInstance() only constructs. Holding Providers rather than values defers resolving both
 * dependencies until a model is actually requested.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageToday52WeekHighLowModel_Factory implements Factory<PackageToday52WeekHighLowModel> {
    /**
     * This provider is asked for a value once per get() call, not when the factory is built.
     */
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageToday52WeekHighLowModel_Factory(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageToday52WeekHighLowModel get() {
        PackageToday52WeekHighLowModel instance = new PackageToday52WeekHighLowModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        // The schedulers are injected after the service manager, and the model is returned only
        // after both setters have run.
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageToday52WeekHighLowModel_Factory create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageToday52WeekHighLowModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    public static PackageToday52WeekHighLowModel newInstance() {
        return new PackageToday52WeekHighLowModel();
    }
}
