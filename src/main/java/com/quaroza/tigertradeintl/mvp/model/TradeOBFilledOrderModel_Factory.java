/*
 * Supplies Dagger with TradeOBFilledOrderModel objects: get constructs one, hands it with values
 * from the stored ServiceManager and SchedulerProvider providers to the BaseModel_MembersInjector
 * helpers, and returns it. Construction always precedes injection, since the helpers take the
 * instance as an argument.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeOBFilledOrderModel_Factory
    implements Factory<TradeOBFilledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBFilledOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * No instance is reused between calls; each get asks both providers again.
   */
  @Override
  public TradeOBFilledOrderModel get() {
    TradeOBFilledOrderModel instance = new TradeOBFilledOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Equivalent to the public constructor.
   */
  public static TradeOBFilledOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBFilledOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Constructs without injection, leaving that to the caller.
   */
  public static TradeOBFilledOrderModel newInstance() {
    return new TradeOBFilledOrderModel();
  }
}
