/*
 * Supplies LiveTimelineListModel objects to Dagger by building one with its no-argument
 * constructor and then giving it a ServiceManager and a SchedulerProvider via
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveTimelineListModel_Factory implements Factory<LiveTimelineListModel> {
    /**
     * Kept as a provider so the value is resolved lazily, once per get call.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LiveTimelineListModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LiveTimelineListModel get() {
        // Each call returns a distinct model; any sharing happens only in the injected values,
        // depending on what the providers return.
        LiveTimelineListModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    /**
     * Stores both providers without reading them.
     */
    public static LiveTimelineListModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LiveTimelineListModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    public static LiveTimelineListModel newInstance() {
        return new LiveTimelineListModel();
    }
}
