/*
 * Produces InnerBrowserModel objects for Dagger by constructing one with its no-argument
 * constructor and then passing it a ServiceManager and a SchedulerProvider through
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InnerBrowserModel_Factory implements Factory<InnerBrowserModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public InnerBrowserModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public InnerBrowserModel get() {
        // Construction comes first because both injector calls need the instance; every get call
        // yields a separate model.
        InnerBrowserModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static InnerBrowserModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new InnerBrowserModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Returns a model with neither dependency passed in; a caller using this instead of get must
     * inject both itself.
     */
    public static InnerBrowserModel newInstance() {
        return new InnerBrowserModel();
    }
}
