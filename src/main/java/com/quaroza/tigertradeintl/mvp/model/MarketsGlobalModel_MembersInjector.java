/*
 * Applies the base-model injection to an existing MarketsGlobalModel. The constructor and create()
 * only save the two providers. injectMembers() pulls one value from each and forwards them to
 * BaseModel_MembersInjector, the service manager before the schedulers, mirroring the steps
 * MarketsGlobalModel_Factory.get() takes after construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketsGlobalModel_MembersInjector implements MembersInjector<MarketsGlobalModel> {
  /**
   * Kept for the life of the injector; only get() is ever called on it.
   */
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsGlobalModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static MembersInjector<MarketsGlobalModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsGlobalModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(MarketsGlobalModel instance) {
    // Calling injectMembers again reads both providers again and repeats both calls on the same
    // instance.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
