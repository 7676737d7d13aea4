/*
 * Injects a ServiceManager and a SchedulerProvider into an LV2SelectPriceModel built elsewhere,
 * pulling each value from its stored provider at injection time and passing it to
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LV2SelectPriceModel_MembersInjector implements MembersInjector<LV2SelectPriceModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LV2SelectPriceModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
                                               Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Same as the constructor but typed as MembersInjector, so callers depend only on that
     * interface.
     */
    public static MembersInjector<LV2SelectPriceModel> create(Provider<ServiceManager> serviceManagerProvider,
                                                              Provider<SchedulerProvider> schedulerProvider) {
        return new LV2SelectPriceModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(LV2SelectPriceModel instance) {
        // The service manager is set before the schedulers, matching
        // LV2SelectPriceModel_Factory.get; each call reads both providers again.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
