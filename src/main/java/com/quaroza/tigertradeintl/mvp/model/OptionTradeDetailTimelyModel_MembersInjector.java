/*
 * Sets the base-model dependencies on an OptionTradeDetailTimelyModel instance supplied by the
 * caller. It draws a ServiceManager and a SchedulerProvider from stored providers and passes them
 * to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionTradeDetailTimelyModel_MembersInjector implements MembersInjector<OptionTradeDetailTimelyModel> {
    /**
     * Stored unresolved; injectMembers asks for a value each time it runs.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public OptionTradeDetailTimelyModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
                                                        Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static MembersInjector<OptionTradeDetailTimelyModel> create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new OptionTradeDetailTimelyModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(OptionTradeDetailTimelyModel instance) {
        // Both setters run on every call, service manager first; if the first provider or setter
        // throws, the second setter is not reached.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
