/*
 * Sets the ServiceManager and SchedulerProvider on a TradeAccountAnalysisModel that already
 * exists, through the BaseModel setters. The providers given to create() or the constructor are
 * stored, and both are read again each time injectMembers is called.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeAccountAnalysisModel_MembersInjector implements MembersInjector<TradeAccountAnalysisModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeAccountAnalysisModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static MembersInjector<TradeAccountAnalysisModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new TradeAccountAnalysisModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }


  @Override
  public void injectMembers(TradeAccountAnalysisModel instance) {
    // The order is service manager then schedulers, the same as the factory's get(). Calling this
    // again fetches fresh provider values.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
