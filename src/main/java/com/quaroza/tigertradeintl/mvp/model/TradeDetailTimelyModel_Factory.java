/*
 * Produces TradeDetailTimelyModel instances for Dagger. get news up the model, then feeds it one
 * ServiceManager and one SchedulerProvider, each drawn from the provider stored at construction,
 * through BaseModel_MembersInjector before returning it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Both providers are final and set once, so a factory instance always draws from the same pair.
 */
public final class TradeDetailTimelyModel_Factory implements Factory<TradeDetailTimelyModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailTimelyModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TradeDetailTimelyModel get() {
    TradeDetailTimelyModel instance = new TradeDetailTimelyModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeDetailTimelyModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailTimelyModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns the model with no values passed in, unlike get, so injection is left to the caller.
   */
  public static TradeDetailTimelyModel newInstance() {
    return new TradeDetailTimelyModel();
  }
}
