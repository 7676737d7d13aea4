/*
 * Fills the ServiceManager and SchedulerProvider of a SwitchAccountModel that was created
 * elsewhere, using the BaseModel setters. create() and the constructor take the same two
 * providers, and both are queried anew on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchAccountModel_MembersInjector implements MembersInjector<SwitchAccountModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public SwitchAccountModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static MembersInjector<SwitchAccountModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new SwitchAccountModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }


  @Override
  public void injectMembers(SwitchAccountModel instance) {
    // The order is service manager then schedulers, matching the factory's get(). Each call
    // fetches fresh values from the providers.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
