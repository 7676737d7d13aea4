/*
 * Supplies two-step verification second model objects for dependency injection: get() constructs a
 * new model and sets its service manager and scheduler provider through the shared base-model
 * injector. The two providers are kept from construction and queried only while building, once
 * each per get() call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoStepVerificationSecondModel_Factory implements Factory<TwoStepVerificationSecondModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TwoStepVerificationSecondModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TwoStepVerificationSecondModel get() {
    // Nothing is cached here, so two get() calls return two distinct model objects.
    TwoStepVerificationSecondModel instance = new TwoStepVerificationSecondModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static TwoStepVerificationSecondModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TwoStepVerificationSecondModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Skips injection: the returned model has neither dependency set by this code.
   */
  public static TwoStepVerificationSecondModel newInstance() {
    return new TwoStepVerificationSecondModel();
  }
}
