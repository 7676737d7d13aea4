/*
 * Builds HKStockBrokerPosDetailsModel objects for Dagger. get constructs a model with the
 * no-argument constructor, then hands it a ServiceManager and a SchedulerProvider drawn from the
 * two stored providers through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HKStockBrokerPosDetailsModel_Factory implements Factory<HKStockBrokerPosDetailsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HKStockBrokerPosDetailsModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HKStockBrokerPosDetailsModel get() {
    // Construction comes first, so the model's constructor runs before either value is handed over
    // and cannot use them.
    HKStockBrokerPosDetailsModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; neither is queried until get is called.
   */
  public static HKStockBrokerPosDetailsModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HKStockBrokerPosDetailsModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns a bare model; callers who use it directly receive no ServiceManager or
   * SchedulerProvider from this path.
   */
  public static HKStockBrokerPosDetailsModel newInstance() {
    return new HKStockBrokerPosDetailsModel();
  }
}
