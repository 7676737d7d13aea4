/*
 * Provides OptionTradeDetailTimelyModel objects: each get constructs one, then sets its service
 * manager and schedulers through BaseModel_MembersInjector. The values are drawn from the
 * providers captured when the factory was created. The static create builds the factory, while
 * newInstance gives a model without injection.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionTradeDetailTimelyModel_Factory implements Factory<OptionTradeDetailTimelyModel> {
    /**
     * Queried on every get call and never cached by the factory.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public OptionTradeDetailTimelyModel_Factory(Provider<ServiceManager> serviceManagerProvider,
                                                Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public OptionTradeDetailTimelyModel get() {
        // Construction comes before injection, so the constructor cannot see either dependency.
        OptionTradeDetailTimelyModel instance = new OptionTradeDetailTimelyModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    /**
     * Only stores the providers; no value is resolved here.
     */
    public static OptionTradeDetailTimelyModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
                                                              Provider<SchedulerProvider> schedulerProvider) {
        return new OptionTradeDetailTimelyModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * The caller receives a model whose setters have not run.
     */
    public static OptionTradeDetailTimelyModel newInstance() {
        return new OptionTradeDetailTimelyModel();
    }
}
