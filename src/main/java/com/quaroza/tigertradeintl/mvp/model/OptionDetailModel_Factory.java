/*
 * Produces OptionDetailModel objects for dependency injection. Each one is constructed and then
 * given its ServiceManager and SchedulerProvider from the stored providers through
 * BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionDetailModel_Factory implements Factory<OptionDetailModel> {
  /**
   * Resolved inside get, never in the constructor.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public OptionDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OptionDetailModel get() {
    // The model exists before its dependencies are set, so code in its constructor runs without
    // them.
    OptionDetailModel instance = new OptionDetailModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static OptionDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OptionDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Produces the model without running either setter, unlike get.
   */
  public static OptionDetailModel newInstance() {
    return new OptionDetailModel();
  }
}
