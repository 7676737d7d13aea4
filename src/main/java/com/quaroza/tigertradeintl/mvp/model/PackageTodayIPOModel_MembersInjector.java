/*
 * Injects a ServiceManager and a SchedulerProvider into an existing PackageTodayIPOModel by
 * calling BaseModel_MembersInjector's static setters with values taken from the stored providers.
 * Because it never constructs the model, it serves objects created outside the matching factory.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageTodayIPOModel_MembersInjector implements MembersInjector<PackageTodayIPOModel> {
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;

    public PackageTodayIPOModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulersProvider = schedulersProvider;
    }

    /**
     * This is typed as MembersInjector so callers depend only on the interface, and it behaves the
     * same as the constructor.
     */
    public static MembersInjector<PackageTodayIPOModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulersProvider) {
        return new PackageTodayIPOModel_MembersInjector(serviceManagerProvider, schedulersProvider);
    }

    @Override
    public void injectMembers(PackageTodayIPOModel instance) {
        // The providers are queried at this point, once per injection.
        BaseModel_MembersInjector.injectSetServiceManager(instance, this.serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, this.schedulersProvider.get());
    }
}
