/*
 * Creates PnlDetailTransactionModel objects for Dagger in two stages: newInstance runs the plain
 * constructor, then get injects the service manager and scheduler provider via
 * BaseModel_MembersInjector and returns the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PnlDetailTransactionModel_Factory implements Factory<PnlDetailTransactionModel> {
  /**
   * Queried once per get; whether models share a ServiceManager depends on its binding.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PnlDetailTransactionModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PnlDetailTransactionModel get() {
    // Construction comes first, so nothing injected is visible while the constructor runs.
    PnlDetailTransactionModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PnlDetailTransactionModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PnlDetailTransactionModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Available to callers that build the model without the factory; the result has no dependencies
   * set.
   */
  public static PnlDetailTransactionModel newInstance() {
    return new PnlDetailTransactionModel();
  }
}
