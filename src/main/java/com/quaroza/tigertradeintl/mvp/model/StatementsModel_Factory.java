/*
 * Builds StatementsModel objects for Dagger. get() calls the no-argument constructor, then passes
 * the model a ServiceManager and a SchedulerProvider through the base-model setter injections, so
 * each result arrives with both set. create() wraps two providers into a factory, while
 * newInstance() gives a bare model with neither dependency supplied.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatementsModel_Factory implements Factory<StatementsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StatementsModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StatementsModel get() {
    // Each call constructs a new model and asks both providers again, so two calls never share one
    // model instance.
    StatementsModel instance = new StatementsModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StatementsModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StatementsModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StatementsModel newInstance() {
    return new StatementsModel();
  }
}
