/*
 * Creates StockDetailETFProfileModel objects for Dagger. get() constructs each model and then
 * hands it a ServiceManager and a SchedulerProvider through the base-model setter injections,
 * drawing both from the providers stored at construction. create() wraps the providers in a new
 * factory, and newInstance() offers a model with neither dependency set.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDetailETFProfileModel_Factory implements Factory<StockDetailETFProfileModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailETFProfileModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StockDetailETFProfileModel get() {
    // Setters run after the constructor, so the model's constructor cannot rely on either
    // dependency; every call returns a distinct model.
    StockDetailETFProfileModel instance = new StockDetailETFProfileModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static StockDetailETFProfileModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailETFProfileModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static StockDetailETFProfileModel newInstance() {
    return new StockDetailETFProfileModel();
  }
}
