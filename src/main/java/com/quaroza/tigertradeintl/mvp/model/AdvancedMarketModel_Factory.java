/*
 * Hands out AdvancedMarketModel objects. The constructor stores providers for a ServiceManager and
 * a SchedulerProvider. get() creates a new model, reads each provider once and passes the results
 * to BaseModel_MembersInjector, which sets them on the model, service manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvancedMarketModel_Factory implements Factory<AdvancedMarketModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AdvancedMarketModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AdvancedMarketModel get() {
    // Each get() returns a different object, so two callers never receive the same model from this
    // factory.
    AdvancedMarketModel instance = new AdvancedMarketModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; they are not called until get().
   */
  public static AdvancedMarketModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AdvancedMarketModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Creates a {@code AdvancedMarketModel} without injecting its members. */
  public static AdvancedMarketModel newInstance() {
    return new AdvancedMarketModel();
  }
}
