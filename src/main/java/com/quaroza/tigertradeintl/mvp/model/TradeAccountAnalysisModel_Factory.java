/*
 * Supplies TradeAccountAnalysisModel instances. get() constructs each one through newInstance()
 * and then passes in a ServiceManager and a SchedulerProvider via the BaseModel setters, service
 * manager first. Both providers are held from construction and asked for a value on every get(),
 * so how they are scoped decides whether instances are shared across models.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeAccountAnalysisModel_Factory implements Factory<TradeAccountAnalysisModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeAccountAnalysisModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TradeAccountAnalysisModel get() {
    // newInstance() only runs the constructor, so the two injections that follow are needed before
    // the model is usable as a BaseModel.
    TradeAccountAnalysisModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeAccountAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new TradeAccountAnalysisModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns a model without dependencies, for callers that inject it themselves.
   */
  public static TradeAccountAnalysisModel newInstance() {
    return new TradeAccountAnalysisModel();
  }
}
