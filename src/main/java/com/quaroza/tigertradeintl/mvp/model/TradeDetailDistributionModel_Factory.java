/*
 * Creates TradeDetailDistributionModel objects for Dagger: get builds a fresh model, then passes
 * it together with one value from each stored provider to the BaseModel_MembersInjector helpers
 * before returning it. The providers are only read when get runs, not when the factory is made.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeDetailDistributionModel_Factory
    implements Factory<TradeDetailDistributionModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailDistributionModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call returns a new model; whether the injected values are shared between calls depends on
   * how their providers are bound.
   */
  @Override
  public TradeDetailDistributionModel get() {
    TradeDetailDistributionModel instance = new TradeDetailDistributionModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeDetailDistributionModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailDistributionModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Leaves the model without either value; the caller must inject it itself.
   */
  public static TradeDetailDistributionModel newInstance() {
    return new TradeDetailDistributionModel();
  }
}
