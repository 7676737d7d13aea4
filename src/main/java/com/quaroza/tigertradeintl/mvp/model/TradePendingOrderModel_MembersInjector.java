/*
 * Injects a ServiceManager and a SchedulerProvider into a TradePendingOrderModel built elsewhere.
 * Values come from the two providers held since construction and are applied through the shared
 * BaseModel_MembersInjector helpers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradePendingOrderModel_MembersInjector
    implements MembersInjector<TradePendingOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradePendingOrderModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, built from the same two providers the
   * factory takes.
   */
  public static MembersInjector<TradePendingOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TradePendingOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Reads one value from each provider per call and applies the service manager before the
   * schedulers, so a repeated call fetches both again.
   */
  @Override
  public void injectMembers(TradePendingOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
