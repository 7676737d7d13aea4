/*
 * Constructs TradeOBAnalysisModel objects on request. Each get call creates a new model and passes
 * it to BaseModel_MembersInjector twice, first with a ServiceManager and then with a
 * SchedulerProvider, both obtained from the providers stored when the factory was created.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Immutable after construction: the provider fields are final and there is no other state.
 */
public final class TradeOBAnalysisModel_Factory implements Factory<TradeOBAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBAnalysisModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TradeOBAnalysisModel get() {
    TradeOBAnalysisModel instance = new TradeOBAnalysisModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeOBAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBAnalysisModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * For callers that inject the model on their own; no provider is read.
   */
  public static TradeOBAnalysisModel newInstance() {
    return new TradeOBAnalysisModel();
  }
}
