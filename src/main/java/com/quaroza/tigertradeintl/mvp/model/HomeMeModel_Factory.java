/*
 * Supplies HomeMeModel instances. Each get call constructs a model and then passes it a
 * ServiceManager and a SchedulerProvider from the held providers via BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeMeModel_Factory implements Factory<HomeMeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeMeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeMeModel get() {
    // Injection must follow construction, so the model cannot depend on these values inside its
    // constructor.
    HomeMeModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Captures the two providers for later; neither is called until get.
   */
  public static HomeMeModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HomeMeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Bare construction only; a model obtained here lacks the two dependencies that get supplies.
   */
  public static HomeMeModel newInstance() {
    return new HomeMeModel();
  }
}
