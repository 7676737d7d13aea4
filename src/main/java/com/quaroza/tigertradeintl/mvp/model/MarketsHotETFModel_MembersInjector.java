/*
 * Gives an already constructed MarketsHotETFModel its two base dependencies. The providers are
 * fixed at construction or by create(). injectMembers() reads each one once per call and forwards
 * the service manager, then the schedulers, to BaseModel_MembersInjector, repeating what
 * MarketsHotETFModel_Factory.get() does after it builds a model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketsHotETFModel_MembersInjector implements MembersInjector<MarketsHotETFModel> {
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsHotETFModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Same as the public constructor, but typed as MembersInjector for callers.
   */
  public static MembersInjector<MarketsHotETFModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsHotETFModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(MarketsHotETFModel instance) {
    // Each provider is consulted on every call, so a second injection fetches values again.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
