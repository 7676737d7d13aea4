/*
 * Produces HKStockDetailAnalysisModel instances. get creates one through newInstance, then injects
 * a ServiceManager and a SchedulerProvider taken from the stored providers, using the static
 * helpers on BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HKStockDetailAnalysisModel_Factory implements Factory<HKStockDetailAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HKStockDetailAnalysisModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HKStockDetailAnalysisModel get() {
    // The model exists before injection, so nothing in its constructor can see the two values
    // passed below.
    HKStockDetailAnalysisModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Wraps the providers without calling them; they are resolved lazily, once per get.
   */
  public static HKStockDetailAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HKStockDetailAnalysisModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Plain construction without the injection step that get adds afterwards.
   */
  public static HKStockDetailAnalysisModel newInstance() {
    return new HKStockDetailAnalysisModel();
  }
}
