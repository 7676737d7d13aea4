/*
 * Performs member injection on a TradeOBAccountAnalysisModel that already exists: injectMembers
 * fetches one ServiceManager and one SchedulerProvider from the stored providers and hands each,
 * with the instance, to its BaseModel_MembersInjector helper. It is the counterpart of the
 * factory's get for objects not built by that factory.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeOBAccountAnalysisModel_MembersInjector
    implements MembersInjector<TradeOBAccountAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBAccountAnalysisModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeOBAccountAnalysisModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBAccountAnalysisModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Calling this again asks both providers again and passes the results to the same helpers.
   */
  @Override
  public void injectMembers(TradeOBAccountAnalysisModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
