/*
 * Injects an existing TradeDetailModel by taking one value each from its service-manager and
 * scheduler providers and passing them to BaseModel_MembersInjector. It holds no other state, so
 * one injector can serve any number of instances.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailModel_MembersInjector implements MembersInjector<TradeDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeDetailModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * The instance must already exist; the ServiceManager is handed over first, then the
   * SchedulerProvider, and the providers are consulted anew on each call.
   */
  @Override
  public void injectMembers(TradeDetailModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
