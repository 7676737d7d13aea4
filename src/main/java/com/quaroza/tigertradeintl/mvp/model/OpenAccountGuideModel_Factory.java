/*
 * Supplies OpenAccountGuideModel instances: get constructs the model with its no-argument
 * constructor and then hands it a ServiceManager and a SchedulerProvider through
 * BaseModel_MembersInjector. The model is returned only after both setters have run.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenAccountGuideModel_Factory implements Factory<OpenAccountGuideModel> {
  /**
   * Held, not resolved; resolution happens inside each get call.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public OpenAccountGuideModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OpenAccountGuideModel get() {
    // A fresh instance per call, so two calls never return the same model object.
    OpenAccountGuideModel instance = new OpenAccountGuideModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor; the providers are stored, not called.
   */
  public static OpenAccountGuideModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OpenAccountGuideModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Skips injection, so the caller is left to run both setters itself.
   */
  public static OpenAccountGuideModel newInstance() {
    return new OpenAccountGuideModel();
  }
}
