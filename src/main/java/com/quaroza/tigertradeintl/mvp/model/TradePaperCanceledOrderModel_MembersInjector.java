/*
 * Injects the ServiceManager and SchedulerProvider dependencies into a
 * TradePaperCanceledOrderModel that already exists, forwarding each to BaseModel_MembersInjector.
 * create and the constructor store the two providers without checking them. Each injectMembers
 * call asks both providers for a value and applies the results to the given instance.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradePaperCanceledOrderModel_MembersInjector implements MembersInjector<TradePaperCanceledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public TradePaperCanceledOrderModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static MembersInjector<TradePaperCanceledOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new TradePaperCanceledOrderModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(TradePaperCanceledOrderModel instance) {
    // A null provider is detected only here, as a NullPointerException. If the service manager
    // provider fails, the schedulers are never set.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
