/*
 * Builds PlaceOBBasicOrderModel objects: get creates one with no arguments, then has
 * BaseModel_MembersInjector set a ServiceManager and a SchedulerProvider obtained from the stored
 * providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceOBBasicOrderModel_Factory implements Factory<PlaceOBBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlaceOBBasicOrderModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Each call returns a separate new model and queries both providers anew, so whether
   * dependencies are shared across models depends on how they are bound.
   */
  @Override
  public PlaceOBBasicOrderModel get() {
    PlaceOBBasicOrderModel instance = new PlaceOBBasicOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PlaceOBBasicOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlaceOBBasicOrderModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a model with no service manager or schedulers set. The caller must inject them before
   * use.
   */
  public static PlaceOBBasicOrderModel newInstance() {
    return new PlaceOBBasicOrderModel();
  }
}
