/*
 * Sets the ServiceManager and the SchedulerProvider on a PasswordModel that already exists,
 * pulling values from the stored providers on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordModel_MembersInjector implements MembersInjector<PasswordModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PasswordModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Wraps the providers without querying them. Fetching waits until injectMembers runs.
   */
  public static MembersInjector<PasswordModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PasswordModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Calls get on each provider once, service manager first, and passes both values to
   * BaseModel_MembersInjector. A null provider throws NullPointerException here.
   */
  @Override
  public void injectMembers(PasswordModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
