/*
 * Creates LoginModel objects for Dagger: each get constructs a model with no arguments and then
 * supplies a ServiceManager and a SchedulerProvider through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginModel_Factory implements Factory<LoginModel> {
    /**
     * The provider, not its value, is kept, so every get reads it again.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LoginModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LoginModel get() {
        // Construct first, then inject, service manager before schedulers.
        LoginModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static LoginModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LoginModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Bare constructor call without injection, used by get and usable by callers that inject
     * separately.
     */
    public static LoginModel newInstance() {
        return new LoginModel();
    }
}
