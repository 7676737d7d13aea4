/*
 * Yields HomeTradeModel instances. get builds the model through newInstance, then injects a
 * ServiceManager and a SchedulerProvider obtained from the two providers held since construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeTradeModel_Factory implements Factory<HomeTradeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeTradeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeTradeModel get() {
    // Because construction precedes injection, HomeTradeModel's constructor runs without the two
    // values.
    HomeTradeModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; resolving them waits for get.
   */
  public static HomeTradeModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HomeTradeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * No injection happens here; only get supplies the ServiceManager and SchedulerProvider.
   */
  public static HomeTradeModel newInstance() {
    return new HomeTradeModel();
  }
}
