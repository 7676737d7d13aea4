/*
 * Creates StockDetailFinancialsModel objects for Dagger from a ServiceManager provider and a
 * SchedulerProvider provider held in final fields. get() runs the no-argument constructor, then
 * supplies both dependencies through the base-model setter injections. create() assembles the
 * factory, and newInstance() returns a model with nothing injected.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailFinancialsModel_Factory implements Factory<StockDetailFinancialsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailFinancialsModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailFinancialsModel get() {
    // A separate model on every call; both setters run after construction, so the constructor
    // cannot rely on either dependency.
    StockDetailFinancialsModel instance = new StockDetailFinancialsModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailFinancialsModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailFinancialsModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailFinancialsModel newInstance() {
    return new StockDetailFinancialsModel();
  }
}
