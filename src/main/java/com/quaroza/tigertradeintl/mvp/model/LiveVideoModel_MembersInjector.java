/*
 * Injects a ServiceManager and a SchedulerProvider into an already created LiveVideoModel via
 * BaseModel_MembersInjector, using values taken from two providers fixed at construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveVideoModel_MembersInjector implements MembersInjector<LiveVideoModel> {
    /**
     * Held unresolved; one value is taken per injectMembers call.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LiveVideoModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static entry point matching the constructor.
     */
    public static MembersInjector<LiveVideoModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LiveVideoModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(LiveVideoModel instance) {
        // Both providers are asked again on every call; the order matches
        // LiveVideoModel_Factory.get, service manager first.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
