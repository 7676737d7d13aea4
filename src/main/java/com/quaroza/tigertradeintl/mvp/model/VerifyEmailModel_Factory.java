/*
 * Builds verify email models for dependency injection. Construction and wiring happen together in
 * get(): a new model gets one service manager and one scheduler provider, each taken from its
 * stored provider at that moment and set via the base-model injector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyEmailModel_Factory implements Factory<VerifyEmailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Takes the providers by reference; a null one is only noticed when get() calls it.
   */
  public VerifyEmailModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VerifyEmailModel get() {
    VerifyEmailModel instance = new VerifyEmailModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static VerifyEmailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new VerifyEmailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns an unwired model; its base-model dependencies are not set here.
   */
  public static VerifyEmailModel newInstance() {
    return new VerifyEmailModel();
  }
}
