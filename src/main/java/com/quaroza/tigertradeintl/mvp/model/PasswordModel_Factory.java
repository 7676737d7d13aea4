/*
 * Produces PasswordModel objects: get constructs one with no arguments, then sets a ServiceManager
 * and a SchedulerProvider from the two stored providers via BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordModel_Factory implements Factory<PasswordModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PasswordModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Returns a new model on every call, querying both providers each time. Whether dependencies are
   * shared depends on their bindings.
   */
  @Override
  public PasswordModel get() {
    PasswordModel instance = new PasswordModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PasswordModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PasswordModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Gives a bare model whose service manager and schedulers stay unset until they are injected
   * separately.
   */
  public static PasswordModel newInstance() {
    return new PasswordModel();
  }
}
