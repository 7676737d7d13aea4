/*
 * Takes an existing TradeOBAnalysisModel and injects it: injectMembers reads the service-manager
 * and scheduler providers and forwards each result, together with the instance, to
 * BaseModel_MembersInjector. The providers are fixed when create or the constructor runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeOBAnalysisModel_MembersInjector
    implements MembersInjector<TradeOBAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBAnalysisModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeOBAnalysisModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBAnalysisModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Constructs and returns nothing; the caller keeps the same instance, and an exception from
   * either provider stops the remaining step.
   */
  @Override
  public void injectMembers(TradeOBAnalysisModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
