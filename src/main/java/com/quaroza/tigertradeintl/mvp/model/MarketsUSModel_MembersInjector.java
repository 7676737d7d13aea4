/*
 * Sets the base dependencies on an existing MarketsUSModel. create() and the constructor keep two
 * providers. injectMembers() reads each one once and forwards the service manager, then the
 * schedulers, to BaseModel_MembersInjector, just as MarketsUSModel_Factory.get() does after
 * construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketsUSModel_MembersInjector implements MembersInjector<MarketsUSModel> {
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsUSModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Static equivalent of the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<MarketsUSModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsUSModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(MarketsUSModel instance) {
    // Calling this twice on one model reads both providers twice and repeats both calls.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
