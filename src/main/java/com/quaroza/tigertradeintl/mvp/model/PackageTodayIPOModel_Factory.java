/*
 * Supplies PackageTodayIPOModel instances to Dagger by constructing the model and setting its
 * service manager and scheduler provider through BaseModel_MembersInjector. The providers are
 * resolved inside get() on every request, so nothing is fetched when the factory itself is made
 * through create() or the constructor.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageTodayIPOModel_Factory implements Factory<PackageTodayIPOModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayIPOModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageTodayIPOModel get() {
        // Nothing is cached, so every get() call yields a separate model.
        PackageTodayIPOModel instance = new PackageTodayIPOModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    public static PackageTodayIPOModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayIPOModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    /**
     * This only constructs the model and leaves the two dependencies unset.
     */
    public static PackageTodayIPOModel newInstance() {
        return new PackageTodayIPOModel();
    }
}
