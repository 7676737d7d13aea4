/*
 * Produces StockDetailConstituentModel objects for Dagger using two providers kept in final
 * fields. get() runs the no-argument constructor, then supplies the ServiceManager and
 * SchedulerProvider through the base-model setter injections, so a model from get() has both set.
 * create() assembles the factory from the providers, and newInstance() returns a model with
 * neither set.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailConstituentModel_Factory implements Factory<StockDetailConstituentModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailConstituentModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailConstituentModel get() {
    // A new model on each call, with both providers asked afresh every time.
    StockDetailConstituentModel instance = new StockDetailConstituentModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailConstituentModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailConstituentModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailConstituentModel newInstance() {
    return new StockDetailConstituentModel();
  }
}
