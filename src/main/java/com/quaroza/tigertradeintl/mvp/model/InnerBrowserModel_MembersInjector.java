/*
 * Hands an existing InnerBrowserModel its ServiceManager and SchedulerProvider by calling
 * BaseModel_MembersInjector with values taken from the two stored providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InnerBrowserModel_MembersInjector implements MembersInjector<InnerBrowserModel> {
    /**
     * Read on each injectMembers call, not when this injector is created.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public InnerBrowserModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static equivalent of the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<InnerBrowserModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new InnerBrowserModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(InnerBrowserModel instance) {
        // Same calls and order as InnerBrowserModel_Factory.get; if the base model's injected
        // members change, both places must change together.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
