/*
 * Creates PriceAlertListModel objects for Dagger by running newInstance and then injecting the
 * service manager and scheduler provider through BaseModel_MembersInjector, returning the
 * populated model from get.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceAlertListModel_Factory implements Factory<PriceAlertListModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PriceAlertListModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PriceAlertListModel get() {
    // The model exists before its dependencies are set, so its constructor must work without them.
    PriceAlertListModel instance = newInstance();
    // Providers are asked on every get, so each new model gets whatever the bindings' scope
    // yields.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PriceAlertListModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PriceAlertListModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Plain construction without injection, for callers that inject afterwards.
   */
  public static PriceAlertListModel newInstance() {
    return new PriceAlertListModel();
  }
}
