/*
 * Injects ServiceManager and SchedulerProvider values into an OptionDetailPositionOrderModel that
 * was constructed elsewhere. It calls the shared BaseModel_MembersInjector setters in the same
 * order the factory uses.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionDetailPositionOrderModel_MembersInjector implements MembersInjector<OptionDetailPositionOrderModel> {
    /**
     * Kept as a provider so the value is looked up at injection time rather than when the injector
     * is built.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public OptionDetailPositionOrderModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static MembersInjector<OptionDetailPositionOrderModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new OptionDetailPositionOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(OptionDetailPositionOrderModel instance) {
        // Each call fetches values anew from both providers, and repeated calls on one instance
        // run both setters again.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
