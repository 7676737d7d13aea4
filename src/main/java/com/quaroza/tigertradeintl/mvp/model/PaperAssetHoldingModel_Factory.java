/*
 * Creates PaperAssetHoldingModel instances: get calls the no-argument constructor, then fills in a
 * ServiceManager and a SchedulerProvider, drawn from the stored providers, through
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaperAssetHoldingModel_Factory implements Factory<PaperAssetHoldingModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PaperAssetHoldingModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Every call builds a new model and asks both providers for values again. Whether models share
   * the same service manager or schedulers therefore depends on how those are bound.
   */
  @Override
  public PaperAssetHoldingModel get() {
    PaperAssetHoldingModel instance = new PaperAssetHoldingModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PaperAssetHoldingModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PaperAssetHoldingModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Skips injection entirely. The returned model has no service manager or schedulers until
   * someone sets them.
   */
  public static PaperAssetHoldingModel newInstance() {
    return new PaperAssetHoldingModel();
  }
}
