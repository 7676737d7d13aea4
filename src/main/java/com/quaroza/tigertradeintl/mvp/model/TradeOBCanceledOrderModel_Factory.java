/*
 * Builds TradeOBCanceledOrderModel instances for Dagger. get creates the model, then pulls a
 * ServiceManager and a SchedulerProvider from the two stored providers and passes each to its
 * BaseModel_MembersInjector helper, in that order, before returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeOBCanceledOrderModel_Factory
    implements Factory<TradeOBCanceledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBCanceledOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call makes a new model.
   */
  @Override
  public TradeOBCanceledOrderModel get() {
    TradeOBCanceledOrderModel instance = new TradeOBCanceledOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; reading them is deferred to get.
   */
  public static TradeOBCanceledOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBCanceledOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns a model untouched by either provider, unlike get.
   */
  public static TradeOBCanceledOrderModel newInstance() {
    return new TradeOBCanceledOrderModel();
  }
}
