/*
 * Fills in the ServiceManager and SchedulerProvider of an HKStockDetailAnalysisModel that was
 * built elsewhere. Both are delegated to BaseModel_MembersInjector exactly as
 * HKStockDetailAnalysisModel_Factory.get does after construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HKStockDetailAnalysisModel_MembersInjector implements MembersInjector<HKStockDetailAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HKStockDetailAnalysisModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Static entry point typed as MembersInjector; keeps the providers unqueried until injectMembers
   * runs.
   */
  public static MembersInjector<HKStockDetailAnalysisModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HKStockDetailAnalysisModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(HKStockDetailAnalysisModel instance) {
    // Both providers are asked on every call, and the service manager is handed over before the
    // schedulers, matching the factory's order.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
