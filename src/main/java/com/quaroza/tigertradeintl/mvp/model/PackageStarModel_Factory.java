/*
 * Creates PackageStarModel instances for Dagger by constructing the model and then pushing a
 * ServiceManager and a SchedulerProvider into it via BaseModel_MembersInjector. The two providers
 * are kept as fields and are asked for values only inside get(), not when the factory is
 * constructed.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageStarModel_Factory implements Factory<PackageStarModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageStarModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageStarModel get() {
        // A fresh model is made on every get() call, and the factory keeps no reference to it
        // afterwards.
        PackageStarModel instance = new PackageStarModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageStarModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageStarModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    /**
     * Plain construction only: no provider is consulted, so neither dependency is set here.
     */
    public static PackageStarModel newInstance() {
        return new PackageStarModel();
    }
}
