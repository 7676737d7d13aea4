/*
 * Supplies TradeOBStockPnlModel objects whose ServiceManager and SchedulerProvider are filled in
 * before they are returned. get calls newInstance to run the no-argument constructor, then injects
 * both values fetched from the providers that create stored. newInstance returns the bare model
 * without either dependency.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeOBStockPnlModel_Factory implements Factory<TradeOBStockPnlModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public TradeOBStockPnlModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public TradeOBStockPnlModel get() {
    // Construction and injection happen as separate steps. A model used between these lines would
    // still lack its service manager and schedulers.
    TradeOBStockPnlModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static TradeOBStockPnlModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new TradeOBStockPnlModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  public static TradeOBStockPnlModel newInstance() {
    return new TradeOBStockPnlModel();
  }
}
