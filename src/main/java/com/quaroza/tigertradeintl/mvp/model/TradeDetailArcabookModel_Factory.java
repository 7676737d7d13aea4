/*
 * Produces TradeDetailArcabookModel objects. get() builds each one with the no-argument
 * constructor and then sets its ServiceManager and SchedulerProvider through the BaseModel
 * setters, in that order. The providers are stored from construction and read on every get(), so
 * whether models share instances follows how those providers are scoped.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeDetailArcabookModel_Factory implements Factory<TradeDetailArcabookModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailArcabookModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TradeDetailArcabookModel get() {
    // newInstance() only constructs the model, so both dependencies have to be injected before it
    // is returned.
    TradeDetailArcabookModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradeDetailArcabookModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new TradeDetailArcabookModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns a model with no dependencies set, for callers that inject it on their own.
   */
  public static TradeDetailArcabookModel newInstance() {
    return new TradeDetailArcabookModel();
  }
}
