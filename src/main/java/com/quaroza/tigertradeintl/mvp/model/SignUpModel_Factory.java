/*
 * Builds SignUpModel objects with their base dependencies set. get() constructs a new model on
 * every call and asks each held provider for one value. It passes the ServiceManager and then the
 * SchedulerProvider to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpModel_Factory implements Factory<SignUpModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public SignUpModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public SignUpModel get() {
    // Construction comes first because both setters write into an existing instance.
    SignUpModel instance = new SignUpModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static SignUpModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SignUpModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Unlike get(), this leaves the service manager and schedulers unset because neither provider is
   * read.
   */
  public static SignUpModel newInstance() {
    return new SignUpModel();
  }
}
