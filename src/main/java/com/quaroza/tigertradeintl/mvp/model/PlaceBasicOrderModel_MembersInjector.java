/*
 * Sets the ServiceManager and the SchedulerProvider on a PlaceBasicOrderModel that already exists,
 * using fresh values from the stored providers each time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceBasicOrderModel_MembersInjector implements MembersInjector<PlaceBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlaceBasicOrderModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Stores the providers without querying them. Values are fetched only in injectMembers.
   */
  public static MembersInjector<PlaceBasicOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlaceBasicOrderModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Calls get once on each provider, service manager before schedulers, and hands the results to
   * BaseModel_MembersInjector. A null provider throws NullPointerException here.
   */
  @Override
  public void injectMembers(PlaceBasicOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
