/*
 * Produces StockDetailFinTablesModel objects for Dagger. get() constructs the model, then passes
 * it a ServiceManager and a SchedulerProvider through the base-model setter injections, taking
 * both from providers fixed when the factory was built. create() returns a new factory over the
 * providers, and newInstance() returns a model with neither dependency set.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailFinTablesModel_Factory implements Factory<StockDetailFinTablesModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailFinTablesModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailFinTablesModel get() {
    // Dependencies are set only after the constructor returns, so the constructor runs without
    // them; each call yields its own model.
    StockDetailFinTablesModel instance = new StockDetailFinTablesModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailFinTablesModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailFinTablesModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailFinTablesModel newInstance() {
    return new StockDetailFinTablesModel();
  }
}
