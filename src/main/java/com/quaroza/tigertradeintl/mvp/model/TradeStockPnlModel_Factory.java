/*
 * Creates TradeStockPnlModel objects for Dagger from two stored providers. Each get() call
 * constructs a new model and sets its ServiceManager and SchedulerProvider through
 * BaseModel_MembersInjector. Nothing is cached, so any shared dependency comes from the providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeStockPnlModel_Factory implements Factory<TradeStockPnlModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeStockPnlModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Constructs the model, then sets the service manager and then the schedulers. Both providers
   * are read on every call, so each caller gets a separate model.
   */
  @Override
  public TradeStockPnlModel get() {
    TradeStockPnlModel instance = new TradeStockPnlModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeStockPnlModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TradeStockPnlModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Proxies {@link TradeStockPnlModel#TradeStockPnlModel()}. */
  public static TradeStockPnlModel newInstance() {
    // Only the constructor runs here, so neither dependency is set by this method, unlike get().
    return new TradeStockPnlModel();
  }
}
