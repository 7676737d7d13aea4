/*
 * Builds PnlDetailDividendHistoryModel objects: get constructs one with no arguments, then has
 * BaseModel_MembersInjector set a ServiceManager and a SchedulerProvider taken from the two stored
 * providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PnlDetailDividendHistoryModel_Factory implements Factory<PnlDetailDividendHistoryModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PnlDetailDividendHistoryModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Returns a new model on each call and queries both providers every time. Whether separate
   * models share the injected service manager or schedulers depends on how those are bound.
   */
  @Override
  public PnlDetailDividendHistoryModel get() {
    PnlDetailDividendHistoryModel instance = new PnlDetailDividendHistoryModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PnlDetailDividendHistoryModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PnlDetailDividendHistoryModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a model with no dependencies set. Its service manager and schedulers must be injected
   * before it is used.
   */
  public static PnlDetailDividendHistoryModel newInstance() {
    return new PnlDetailDividendHistoryModel();
  }
}
