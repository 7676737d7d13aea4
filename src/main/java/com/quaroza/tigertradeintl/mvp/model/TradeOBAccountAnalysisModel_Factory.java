/*
 * Gives Dagger a way to obtain TradeOBAccountAnalysisModel: get constructs the model, then passes
 * it, with the current values of the ServiceManager and SchedulerProvider providers, to the two
 * BaseModel_MembersInjector helpers. The factory keeps only those two providers and no other
 * state.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeOBAccountAnalysisModel_Factory
    implements Factory<TradeOBAccountAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeOBAccountAnalysisModel_Factory(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Every call constructs a separate model.
   */
  @Override
  public TradeOBAccountAnalysisModel get() {
    TradeOBAccountAnalysisModel instance = new TradeOBAccountAnalysisModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Static shortcut equal to calling the constructor with the same two providers.
   */
  public static TradeOBAccountAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeOBAccountAnalysisModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Constructs the model without consulting either provider.
   */
  public static TradeOBAccountAnalysisModel newInstance() {
    return new TradeOBAccountAnalysisModel();
  }
}
