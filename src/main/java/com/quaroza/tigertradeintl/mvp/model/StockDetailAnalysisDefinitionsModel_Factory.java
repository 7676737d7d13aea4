/*
 * Builds StockDetailAnalysisDefinitionsModel objects for Dagger, holding one provider for the
 * ServiceManager and one for the SchedulerProvider. get() constructs the model, then passes both
 * dependencies in through the shared base-model setter injections before returning it. create() is
 * the static way to assemble the factory from the two providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailAnalysisDefinitionsModel_Factory implements Factory<StockDetailAnalysisDefinitionsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailAnalysisDefinitionsModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailAnalysisDefinitionsModel get() {
    // A new model per call; its dependencies are set only after construction, so the constructor
    // runs with neither in place.
    StockDetailAnalysisDefinitionsModel instance = new StockDetailAnalysisDefinitionsModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailAnalysisDefinitionsModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailAnalysisDefinitionsModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns the model without calling either setter, leaving the caller to supply the
   * ServiceManager and schedulers.
   */
  public static StockDetailAnalysisDefinitionsModel newInstance() {
    return new StockDetailAnalysisDefinitionsModel();
  }
}
