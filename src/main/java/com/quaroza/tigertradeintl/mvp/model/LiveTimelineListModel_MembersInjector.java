/*
 * Gives an existing LiveTimelineListModel its ServiceManager and SchedulerProvider, read from the
 * stored providers on each injectMembers call and passed to BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveTimelineListModel_MembersInjector implements MembersInjector<LiveTimelineListModel> {
    /**
     * Not read until injectMembers runs.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public LiveTimelineListModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static equivalent of the constructor, exposed as the MembersInjector interface.
     */
    public static MembersInjector<LiveTimelineListModel> create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new LiveTimelineListModel_MembersInjector(serviceManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(LiveTimelineListModel instance) {
        // Mirrors the two injector calls in LiveTimelineListModel_Factory.get, in the same order;
        // keep both in step when the base model's injected members change.
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    }
}
