/*
 * Makes TradeFilledOrderModel objects for Dagger's graph. get constructs the model, injects it
 * through the BaseModel_MembersInjector helpers with values pulled from the two providers given to
 * the constructor or to create, and returns it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeFilledOrderModel_Factory
    implements Factory<TradeFilledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeFilledOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * A provider that throws lets the exception escape after the model is built, and no partly
   * injected model is returned.
   */
  @Override
  public TradeFilledOrderModel get() {
    TradeFilledOrderModel instance = new TradeFilledOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeFilledOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeFilledOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * No injection happens here; compare get.
   */
  public static TradeFilledOrderModel newInstance() {
    return new TradeFilledOrderModel();
  }
}
