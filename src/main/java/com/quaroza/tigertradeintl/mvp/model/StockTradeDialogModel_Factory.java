/*
 * Builds a StockTradeDialogModel for Dagger. get() creates it with the no-argument constructor and
 * then passes in a ServiceManager and a SchedulerProvider through the BaseModel setters, service
 * manager first. Both providers are fixed when the factory is built and are read again on every
 * get().
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockTradeDialogModel_Factory implements Factory<StockTradeDialogModel> {

  /**
   * Source of the ServiceManager handed to each new model; whether models share one instance
   * depends on how this provider is scoped.
   */
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public StockTradeDialogModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockTradeDialogModel get() {
    // Construction and injection are separate steps here, because newInstance() alone leaves both
    // BaseModel dependencies unset.
    StockTradeDialogModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockTradeDialogModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new StockTradeDialogModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockTradeDialogModel newInstance() {
    return new StockTradeDialogModel();
  }
}
