/*
 * Builds PackageTodayEarningsDividendsModel objects for Dagger's object graph. get() constructs
 * the model and passes it, with the current values of the ServiceManager and SchedulerProvider
 * providers, to BaseModel_MembersInjector's setters before returning it. newInstance() returns a
 * model with neither dependency set.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageTodayEarningsDividendsModel_Factory implements Factory<PackageTodayEarningsDividendsModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayEarningsDividendsModel_Factory(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public PackageTodayEarningsDividendsModel get() {
        // A new object is created on every get() call.
        PackageTodayEarningsDividendsModel instance = new PackageTodayEarningsDividendsModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulersProvider.get());
        return instance;
    }

    /**
     * A static alternative to the constructor that stores the providers without calling them, so
     * no dependency is resolved until get().
     */
    public static PackageTodayEarningsDividendsModel_Factory create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayEarningsDividendsModel_Factory(serviceManagerProvider, schedulersProvider);
    }

    public static PackageTodayEarningsDividendsModel newInstance() {
        // No injection happens here, unlike in get().
        return new PackageTodayEarningsDividendsModel();
    }
}
