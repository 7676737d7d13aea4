/*
 * Produces SampleModel objects with their base dependencies filled in. get() builds a new model on
 * every call, and this class keeps no cached copy. It then reads each provider once and hands the
 * results to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SampleModel_Factory implements Factory<SampleModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public SampleModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public SampleModel get() {
    // The no-argument constructor runs first because both setters need an existing object to write
    // into.
    SampleModel instance = new SampleModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static SampleModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SampleModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a SampleModel without consulting any provider, so its service manager and schedulers
   * are left unset.
   */
  public static SampleModel newInstance() {
    return new SampleModel();
  }
}
