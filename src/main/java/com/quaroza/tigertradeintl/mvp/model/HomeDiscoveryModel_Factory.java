/*
 * Creates HomeDiscoveryModel objects on request. get builds the model, then passes it a
 * ServiceManager and a SchedulerProvider pulled from the two providers given to the constructor.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeDiscoveryModel_Factory implements Factory<HomeDiscoveryModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeDiscoveryModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeDiscoveryModel get() {
    // The model is built before injection, so the constructor of HomeDiscoveryModel runs without
    // access to the injected values.
    HomeDiscoveryModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Stores the providers unchanged; querying them is deferred to each get call.
   */
  public static HomeDiscoveryModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HomeDiscoveryModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Skips injection entirely, returning the model exactly as its no-argument constructor leaves
   * it.
   */
  public static HomeDiscoveryModel newInstance() {
    return new HomeDiscoveryModel();
  }
}
