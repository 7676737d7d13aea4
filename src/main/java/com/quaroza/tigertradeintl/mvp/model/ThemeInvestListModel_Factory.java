/*
 * Creates ThemeInvestListModel objects. get() builds one with the no-argument constructor and then
 * sets its ServiceManager and SchedulerProvider through the BaseModel setters, in that order. Both
 * providers come from construction and are read on every get(), so their scoping decides whether
 * models share instances.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeInvestListModel_Factory implements Factory<ThemeInvestListModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public ThemeInvestListModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ThemeInvestListModel get() {
    // The model returned by newInstance() carries no dependencies, so both setters must run before
    // it is handed out.
    ThemeInvestListModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static ThemeInvestListModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new ThemeInvestListModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * No injection happens here; the caller is responsible for the BaseModel setters.
   */
  public static ThemeInvestListModel newInstance() {
    return new ThemeInvestListModel();
  }
}
