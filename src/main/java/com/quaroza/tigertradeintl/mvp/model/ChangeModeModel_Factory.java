/*
 * Supplies new ChangeModeModel instances with their base-model dependencies set: get() constructs
 * the model through newInstance(), then passes it to the two BaseModel_MembersInjector setters
 * with values pulled from the stored providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeModeModel_Factory implements Factory<ChangeModeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ChangeModeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChangeModeModel get() {
    ChangeModeModel instance = newInstance();
    // Resolving the provider here rather than in the constructor means a scoped binding can return
    // a shared ServiceManager while an unscoped one yields a new one per model.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Equivalent to calling the constructor; it adds no caching, so two create() calls give two
   * independent factories.
   */
  public static ChangeModeModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ChangeModeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static ChangeModeModel newInstance() {
    return new ChangeModeModel();
  }
}
