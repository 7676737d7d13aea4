/*
 * Injects the service manager and scheduler provider into a PnlDetailDividendHistoryModel that
 * already exists, fetching each from its Dagger provider and passing it to
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PnlDetailDividendHistoryModel_MembersInjector implements MembersInjector<PnlDetailDividendHistoryModel> {
  /**
   * Held unresolved; get runs on every injectMembers call, so the binding's scope decides whether
   * models share one instance.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PnlDetailDividendHistoryModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Same as the constructor; providers are not null-checked, so a null one fails only when
   * injectMembers calls get.
   */
  public static MembersInjector<PnlDetailDividendHistoryModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PnlDetailDividendHistoryModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(PnlDetailDividendHistoryModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
