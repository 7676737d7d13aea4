/*
 * Injects a ServiceManager and a SchedulerProvider into a ThemeInvestListModel built elsewhere,
 * using the BaseModel setters. The two providers are fixed when create() or the constructor runs,
 * and both are queried on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeInvestListModel_MembersInjector implements MembersInjector<ThemeInvestListModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public ThemeInvestListModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static MembersInjector<ThemeInvestListModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new ThemeInvestListModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }


  @Override
  public void injectMembers(ThemeInvestListModel instance) {
    // The service manager is set before the schedulers, as in the factory's get(). Every call
    // pulls new values from the providers.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
