/*
 * Builds PhoneNumberModel objects: get uses the no-argument constructor, then has
 * BaseModel_MembersInjector set a ServiceManager and a SchedulerProvider taken from the stored
 * providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumberModel_Factory implements Factory<PhoneNumberModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PhoneNumberModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Each call yields a separate new model and queries both providers again, so sharing of the
   * injected values depends on how they are bound.
   */
  @Override
  public PhoneNumberModel get() {
    PhoneNumberModel instance = new PhoneNumberModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PhoneNumberModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PhoneNumberModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns the model without any injection. The service manager and schedulers must be supplied
   * afterwards.
   */
  public static PhoneNumberModel newInstance() {
    return new PhoneNumberModel();
  }
}
