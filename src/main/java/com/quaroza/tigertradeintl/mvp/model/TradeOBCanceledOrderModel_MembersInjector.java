/*
 * Injects a TradeOBCanceledOrderModel created elsewhere, sending one value from each of its two
 * providers through BaseModel_MembersInjector. The constructor and create just capture the
 * providers; injectMembers does the reading and handing over, service manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only two final provider fields, so it carries no per-instance state.
 */
public final class TradeOBCanceledOrderModel_MembersInjector
    implements MembersInjector<TradeOBCanceledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBCanceledOrderModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeOBCanceledOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBCanceledOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Values are drawn anew on each call, so repeated injection repeats both helper calls on the
   * same instance.
   */
  @Override
  public void injectMembers(TradeOBCanceledOrderModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
