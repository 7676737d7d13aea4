/*
 * Builds StockDetailFilingsModel objects for Dagger from two stored providers. get() calls the
 * no-argument constructor, then sets the ServiceManager and SchedulerProvider through the
 * base-model setter injections before returning the model. create() constructs the factory from
 * the providers; newInstance() returns a model with no injection done.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailFilingsModel_Factory implements Factory<StockDetailFilingsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailFilingsModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailFilingsModel get() {
    // Every call makes a fresh model and asks both providers again, so no model is shared between
    // calls.
    StockDetailFilingsModel instance = new StockDetailFilingsModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailFilingsModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailFilingsModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailFilingsModel newInstance() {
    return new StockDetailFilingsModel();
  }
}
