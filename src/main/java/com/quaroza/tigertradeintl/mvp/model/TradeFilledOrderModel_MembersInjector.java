/*
 * Injects members into a TradeFilledOrderModel that someone else has created, passing a
 * ServiceManager and a SchedulerProvider taken from its providers to BaseModel_MembersInjector.
 * create and the constructor only store the providers; all work happens in injectMembers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeFilledOrderModel_MembersInjector
    implements MembersInjector<TradeFilledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeFilledOrderModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeFilledOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeFilledOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Order is fixed: the service manager goes in before the schedulers, and if the first provider
   * throws, the second is never asked.
   */
  @Override
  public void injectMembers(TradeFilledOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
