/*
 * Sets the ServiceManager and the SchedulerProvider on an existing PlaceOBBasicOrderModel, drawing
 * values from the stored providers on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceOBBasicOrderModel_MembersInjector implements MembersInjector<PlaceOBBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlaceOBBasicOrderModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Only wraps the two providers. Nothing is requested from them until injectMembers runs.
   */
  public static MembersInjector<PlaceOBBasicOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlaceOBBasicOrderModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Queries each provider once per call, service manager first, and passes both values to
   * BaseModel_MembersInjector. A null provider shows up here as a NullPointerException.
   */
  @Override
  public void injectMembers(PlaceOBBasicOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
