/*
 * Applies the two BaseModel dependencies, a service manager and a scheduler provider, to a
 * PackageToday52WeekHighLowModel supplied by the caller. It mirrors the factory's get() without
 * the construction step, so it suits a model obtained elsewhere, such as one from the factory's
 * newInstance().
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageToday52WeekHighLowModel_MembersInjector implements MembersInjector<PackageToday52WeekHighLowModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageToday52WeekHighLowModel_MembersInjector(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    /**
     * This returns the interface type. Apart from that return type, the static create() behaves
     * the same as the public constructor.
     */
    public static MembersInjector<PackageToday52WeekHighLowModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageToday52WeekHighLowModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageToday52WeekHighLowModel instance) {
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
