/*
 * Produces ManageDevicesModel objects for Dagger by calling the no-argument constructor and then
 * passing a ServiceManager and a SchedulerProvider, read from stored providers, to
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageDevicesModel_Factory implements Factory<ManageDevicesModel> {
    /**
     * Read lazily: nothing is fetched when the factory is built, only inside get.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public ManageDevicesModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public ManageDevicesModel get() {
        // A new model per call; both dependencies are passed only after construction, service
        // manager first.
        ManageDevicesModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    /**
     * Static shortcut for the constructor.
     */
    public static ManageDevicesModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new ManageDevicesModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Returns an uninjected model; get injects it afterwards.
     */
    public static ManageDevicesModel newInstance() {
        return new ManageDevicesModel();
    }
}
