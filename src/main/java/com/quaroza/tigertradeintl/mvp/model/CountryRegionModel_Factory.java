/*
 * Supplies CountryRegionModel instances to Dagger. Each get() constructs a bare model via
 * newInstance(). It then passes the model a ServiceManager and a SchedulerProvider, each taken
 * from its provider at that moment, through BaseModel_MembersInjector's static setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryRegionModel_Factory implements Factory<CountryRegionModel> {
  /**
   * Kept as a provider rather than resolved at construction, so the service manager is looked up
   * anew on every get().
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public CountryRegionModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CountryRegionModel get() {
    CountryRegionModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the two providers without calling either of them yet.
   */
  public static CountryRegionModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new CountryRegionModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static CountryRegionModel newInstance() {
    return new CountryRegionModel();
  }
}
