/*
 * Supplies ManageGroupModel objects to Dagger: get creates one with its no-argument constructor,
 * then gives it a ServiceManager and a SchedulerProvider through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageGroupModel_Factory implements Factory<ManageGroupModel> {
    /**
     * Kept unresolved, so each get call asks the provider for a value.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public ManageGroupModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public ManageGroupModel get() {
        // Every get call returns a separate model; the injections run after construction, service
        // manager first.
        ManageGroupModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static ManageGroupModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new ManageGroupModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * No injection happens here; the model comes back with neither dependency passed in.
     */
    public static ManageGroupModel newInstance() {
        return new ManageGroupModel();
    }
}
