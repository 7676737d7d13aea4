/*
 * Injects the two BaseModel dependencies, a ServiceManager and a SchedulerProvider, into a
 * ThemeInvestDetailModel that already exists. The providers passed to create() or the constructor
 * are stored, and both are asked for a value every time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeInvestDetailModel_MembersInjector implements MembersInjector<ThemeInvestDetailModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public ThemeInvestDetailModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static MembersInjector<ThemeInvestDetailModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new ThemeInvestDetailModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }


  @Override
  public void injectMembers(ThemeInvestDetailModel instance) {
    // This uses the same setter order as the factory's get(), service manager first. Repeated
    // calls read the providers again each time.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
