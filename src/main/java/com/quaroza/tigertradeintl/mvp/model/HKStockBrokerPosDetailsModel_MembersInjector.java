/*
 * Supplies an already constructed HKStockBrokerPosDetailsModel with a ServiceManager and a
 * SchedulerProvider, for models whose construction happens elsewhere, through the same
 * BaseModel_MembersInjector calls the matching factory uses.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HKStockBrokerPosDetailsModel_MembersInjector implements MembersInjector<HKStockBrokerPosDetailsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HKStockBrokerPosDetailsModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface type; the providers are kept here and
   * not queried.
   */
  public static MembersInjector<HKStockBrokerPosDetailsModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HKStockBrokerPosDetailsModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(HKStockBrokerPosDetailsModel instance) {
    // Each call queries both providers afresh, so whether repeated injections get the same objects
    // depends on how those providers are bound.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
