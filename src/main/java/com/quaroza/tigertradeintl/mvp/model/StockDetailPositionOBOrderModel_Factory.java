/*
 * Creates a new StockDetailPositionOBOrderModel on each get() call. newInstance() builds it with
 * the no-argument constructor, then a ServiceManager and a SchedulerProvider are taken from the
 * stored providers and passed to BaseModel_MembersInjector before the model is returned.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailPositionOBOrderModel_Factory implements Factory<StockDetailPositionOBOrderModel> {
  /**
   * This provider is read inside get() rather than in the constructor, so each model receives
   * whatever the provider supplies at that moment.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailPositionOBOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailPositionOBOrderModel get() {
    // The model exists before either dependency is handed over, so its constructor runs without
    // the service manager or schedulers.
    StockDetailPositionOBOrderModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailPositionOBOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailPositionOBOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * A model returned from here has had neither injector call applied.
   */
  public static StockDetailPositionOBOrderModel newInstance() {
    return new StockDetailPositionOBOrderModel();
  }
}
