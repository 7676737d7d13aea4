/*
 * Creates StockDetailAnalysisModel objects for Dagger from two stored providers. get() constructs
 * the model with its no-argument constructor, then sets its ServiceManager and SchedulerProvider
 * through the base-model setter injections and returns it. create() builds the factory from the
 * providers; newInstance() skips injection entirely.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailAnalysisModel_Factory implements Factory<StockDetailAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailAnalysisModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailAnalysisModel get() {
    // Both dependencies are applied after construction, so the constructor cannot rely on them;
    // each call yields a separate model.
    StockDetailAnalysisModel instance = new StockDetailAnalysisModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailAnalysisModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailAnalysisModel newInstance() {
    return new StockDetailAnalysisModel();
  }
}
