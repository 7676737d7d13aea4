/*
 * Builds SecurityVerifyModel objects and wires in their service manager and scheduler source.
 * get() calls the no-argument constructor, reads each held provider once and passes the values to
 * the BaseModel_MembersInjector setters. Every call returns a new model, since nothing here caches
 * one.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityVerifyModel_Factory implements Factory<SecurityVerifyModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public SecurityVerifyModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public SecurityVerifyModel get() {
    SecurityVerifyModel instance = new SecurityVerifyModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static SecurityVerifyModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SecurityVerifyModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Hands back an uninjected model. No provider is touched, so callers on this path get neither
   * the service manager nor the schedulers set.
   */
  public static SecurityVerifyModel newInstance() {
    return new SecurityVerifyModel();
  }
}
