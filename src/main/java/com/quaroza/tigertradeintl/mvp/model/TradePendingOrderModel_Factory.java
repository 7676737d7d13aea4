/*
 * Produces TradePendingOrderModel instances for Dagger. get() builds a new model and then injects
 * one ServiceManager and one SchedulerProvider read from the stored providers. The factory keeps
 * no instance, so sharing of dependencies across models depends only on the providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradePendingOrderModel_Factory
    implements Factory<TradePendingOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradePendingOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Construction comes first, then the service manager and then the schedulers are set. Every call
   * reads each provider once and returns a new model.
   */
  @Override
  public TradePendingOrderModel get() {
    TradePendingOrderModel instance = new TradePendingOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradePendingOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TradePendingOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Proxies {@link TradePendingOrderModel#TradePendingOrderModel()}. */
  public static TradePendingOrderModel newInstance() {
    // Skips both injection calls that get() makes, so the model is returned without the
    // dependencies from this class.
    return new TradePendingOrderModel();
  }
}
