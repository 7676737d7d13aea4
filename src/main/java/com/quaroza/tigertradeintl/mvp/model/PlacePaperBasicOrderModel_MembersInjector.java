/*
 * Sets a ServiceManager and a SchedulerProvider on a PlacePaperBasicOrderModel that already
 * exists, taking new values from the stored providers each time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlacePaperBasicOrderModel_MembersInjector implements MembersInjector<PlacePaperBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlacePaperBasicOrderModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Just wraps the providers. No values are fetched until injectMembers is called.
   */
  public static MembersInjector<PlacePaperBasicOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlacePaperBasicOrderModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Calls get on each provider once, service manager first and schedulers second, and hands both
   * to BaseModel_MembersInjector. A null provider throws NullPointerException at this point.
   */
  @Override
  public void injectMembers(PlacePaperBasicOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
