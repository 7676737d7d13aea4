/*
 * Builds LiveVideoModel objects for Dagger: get constructs a new model and then passes it a
 * ServiceManager and a SchedulerProvider, each fetched from its provider at that moment, through
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveVideoModel_Factory implements Factory<LiveVideoModel> {
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LiveVideoModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LiveVideoModel get() {
        // Injection follows construction, so the no-argument constructor runs before either value
        // is available to the model.
        LiveVideoModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static LiveVideoModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LiveVideoModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Skips injection entirely; the returned model has no service manager or schedulers passed in.
     */
    public static LiveVideoModel newInstance() {
        return new LiveVideoModel();
    }
}
