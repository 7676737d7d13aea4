/*
 * Creates LV2SelectPriceModel objects for Dagger: each get call constructs a new model, then
 * supplies a ServiceManager and a SchedulerProvider through BaseModel_MembersInjector, service
 * manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LV2SelectPriceModel_Factory implements Factory<LV2SelectPriceModel> {
    /**
     * Providers are stored unresolved; each get call reads both afresh.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LV2SelectPriceModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LV2SelectPriceModel get() {
        // The constructor takes no arguments, so the two dependencies reach the model only through
        // the injector calls after it.
        LV2SelectPriceModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static LV2SelectPriceModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LV2SelectPriceModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Bare construction without injection, for callers that inject on their own.
     */
    public static LV2SelectPriceModel newInstance() {
        return new LV2SelectPriceModel();
    }
}
