/*
 * Builds GFVModel objects on demand. get() calls the no-argument constructor through
 * newInstance(). It then supplies a ServiceManager and a SchedulerProvider, each resolved from its
 * provider, via BaseModel_MembersInjector before returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GFVModel_Factory implements Factory<GFVModel> {
  /**
   * Queried once per get(), never in the constructor.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public GFVModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GFVModel get() {
    // The instance must exist before the setters can receive it, hence construction first and
    // injection after.
    GFVModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Wraps the providers in a new factory without calling them.
   */
  public static GFVModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new GFVModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static GFVModel newInstance() {
    return new GFVModel();
  }
}
