/*
 * Sets the base dependencies on a MarketsHKBoardModel built elsewhere. Two providers are captured
 * once, at construction or through create(). Each injectMembers() call asks each of them for a
 * value and hands the service manager, then the schedulers, to BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketsHKBoardModel_MembersInjector implements MembersInjector<MarketsHKBoardModel> {
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsHKBoardModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Returns a new injector on each call; the static method keeps no shared instance.
   */
  public static MembersInjector<MarketsHKBoardModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsHKBoardModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(MarketsHKBoardModel instance) {
    // These are the calls made in MarketsHKBoardModel_Factory.get(), without the construction
    // step.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
