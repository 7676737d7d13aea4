/*
 * Turns two providers into ready ShortNewsModel instances. get() constructs a fresh model each
 * time and reads the ServiceManager provider, then the SchedulerProvider provider, once each. It
 * passes each value to the matching BaseModel_MembersInjector setter before returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortNewsModel_Factory implements Factory<ShortNewsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public ShortNewsModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public ShortNewsModel get() {
    // The model must exist before the setters can write into it, so construction comes first.
    ShortNewsModel instance = new ShortNewsModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static ShortNewsModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new ShortNewsModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Constructs without consulting either provider, so the result lacks the service manager and
   * schedulers that get() would set.
   */
  public static ShortNewsModel newInstance() {
    return new ShortNewsModel();
  }
}
