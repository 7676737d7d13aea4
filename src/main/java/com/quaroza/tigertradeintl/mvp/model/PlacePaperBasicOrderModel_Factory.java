/*
 * Produces PlacePaperBasicOrderModel instances: get builds one with the no-argument constructor,
 * then sets a ServiceManager and a SchedulerProvider from the two stored providers via
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacePaperBasicOrderModel_Factory implements Factory<PlacePaperBasicOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PlacePaperBasicOrderModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Every call makes a new model and asks both providers for values again. Whether two models end
   * up with the same service manager or schedulers depends on those bindings.
   */
  @Override
  public PlacePaperBasicOrderModel get() {
    PlacePaperBasicOrderModel instance = new PlacePaperBasicOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PlacePaperBasicOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PlacePaperBasicOrderModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Skips injection, so the returned model has neither dependency until they are set separately.
   */
  public static PlacePaperBasicOrderModel newInstance() {
    return new PlacePaperBasicOrderModel();
  }
}
