/*
 * Creates PackageTodayTopDropModel objects for Dagger: get() constructs the model and then injects
 * a service manager and a scheduler provider drawn from the stored providers, both through
 * BaseModel_MembersInjector. newInstance() gives the bare constructor result for callers that
 * handle injection themselves.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageTodayTopDropModel_Factory implements Factory<PackageTodayTopDropModel> {
    /**
     * This provider supplies the ServiceManager on each get() call, so resolution is deferred
     * until then.
     */
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayTopDropModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageTodayTopDropModel get() {
        PackageTodayTopDropModel instance = new PackageTodayTopDropModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        // The model is returned only after both setters have completed.
        return instance;
    }

    /**
     * A static form of the constructor in which the providers are only stored, not called.
     */
    public static PackageTodayTopDropModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayTopDropModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    public static PackageTodayTopDropModel newInstance() {
        return new PackageTodayTopDropModel();
    }
}
