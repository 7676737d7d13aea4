/*
 * Creates PlaceBasicOrderModel instances: get calls the no-argument constructor, then fills in a
 * ServiceManager and a SchedulerProvider from the two stored providers through
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceBasicOrderModel_Factory implements Factory<PlaceBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlaceBasicOrderModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * A new model is built on every call, and both providers are asked again each time. Whether
   * models share a dependency is decided by that dependency's binding.
   */
  @Override
  public PlaceBasicOrderModel get() {
    PlaceBasicOrderModel instance = new PlaceBasicOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PlaceBasicOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlaceBasicOrderModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Leaves both dependencies unset, so the model needs injection before it does any work.
   */
  public static PlaceBasicOrderModel newInstance() {
    return new PlaceBasicOrderModel();
  }
}
