/*
 * Sets the service manager and scheduler provider on an already constructed
 * PackageTodayEarningsDividendsModel, using the same BaseModel_MembersInjector setters as the
 * model's factory. Dependencies come from the stored providers at injection time, so a model
 * injected later may receive different objects than one injected earlier, depending on how those
 * providers are bound.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageTodayEarningsDividendsModel_MembersInjector implements MembersInjector<PackageTodayEarningsDividendsModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayEarningsDividendsModel_MembersInjector(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static MembersInjector<PackageTodayEarningsDividendsModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayEarningsDividendsModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageTodayEarningsDividendsModel instance) {
        // The service manager goes in first and the schedulers second, matching the factory.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
