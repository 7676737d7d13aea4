/*
 * Supplies fully injected PriceAlertDetailModel objects: get creates one with newInstance, hands
 * it the service manager and scheduler provider via BaseModel_MembersInjector, and returns it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceAlertDetailModel_Factory implements Factory<PriceAlertDetailModel> {
  /**
   * Invoked afresh on every get; sharing across models depends on the binding's scope.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PriceAlertDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PriceAlertDetailModel get() {
    // Constructing before injecting means the constructor sees neither dependency.
    PriceAlertDetailModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; they are not called until get.
   */
  public static PriceAlertDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PriceAlertDetailModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a model without dependencies; direct callers must inject them separately.
   */
  public static PriceAlertDetailModel newInstance() {
    return new PriceAlertDetailModel();
  }
}
