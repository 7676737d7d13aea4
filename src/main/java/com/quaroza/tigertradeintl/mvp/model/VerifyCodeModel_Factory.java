/*
 * Produces verify code models with their base-model dependencies already in place. get() is the
 * whole build path: construct, inject the service manager, inject the scheduler provider, return;
 * create() and the constructor only capture the two providers for later.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyCodeModel_Factory implements Factory<VerifyCodeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public VerifyCodeModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VerifyCodeModel get() {
    // Built fresh per call; this factory holds no reference to earlier instances.
    VerifyCodeModel instance = new VerifyCodeModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static VerifyCodeModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new VerifyCodeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Unlike get(), this leaves both base-model dependencies unset.
   */
  public static VerifyCodeModel newInstance() {
    return new VerifyCodeModel();
  }
}
