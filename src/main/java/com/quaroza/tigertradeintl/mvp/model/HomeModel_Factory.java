/*
 * Provides HomeModel instances to the dependency graph. get constructs the model, then supplies a
 * ServiceManager and a SchedulerProvider drawn from the held providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModel_Factory implements Factory<HomeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeModel get() {
    // The model is created first and injected second, which means HomeModel's constructor sees
    // neither injected value.
    HomeModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Keeps the providers as given; they are queried only inside get.
   */
  public static HomeModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HomeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns an uninjected HomeModel; only get adds the ServiceManager and SchedulerProvider.
   */
  public static HomeModel newInstance() {
    return new HomeModel();
  }
}
