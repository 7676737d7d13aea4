/*
 * Completes an already constructed TradeDetailTimelyModel by drawing one value from each of its
 * two providers and handing both to BaseModel_MembersInjector, service manager first. It makes the
 * same helper calls as the matching factory's get, but does no construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailTimelyModel_MembersInjector
    implements MembersInjector<TradeDetailTimelyModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailTimelyModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Wraps the two providers in a new injector; nothing is read from them until injectMembers runs.
   */
  public static MembersInjector<TradeDetailTimelyModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailTimelyModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Each call reads both providers again.
   */
  @Override
  public void injectMembers(TradeDetailTimelyModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
