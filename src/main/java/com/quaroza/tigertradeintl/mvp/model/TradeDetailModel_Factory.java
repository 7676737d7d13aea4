/*
 * Supplies TradeDetailModel objects to Dagger through get, which constructs the model and then
 * routes a ServiceManager and a SchedulerProvider from its two providers into
 * BaseModel_MembersInjector. create is the static entry point that just wraps the two providers in
 * a new factory.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeDetailModel_Factory implements Factory<TradeDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * No caching: a second get constructs another model and asks both providers again.
   */
  @Override
  public TradeDetailModel get() {
    TradeDetailModel instance = new TradeDetailModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Bypasses both injection calls, so the result still needs its members injected.
   */
  public static TradeDetailModel newInstance() {
    return new TradeDetailModel();
  }
}
