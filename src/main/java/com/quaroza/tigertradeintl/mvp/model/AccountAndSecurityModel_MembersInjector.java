/*
 * Sets the ServiceManager and SchedulerProvider on an AccountAndSecurityModel that was constructed
 * elsewhere. create() wraps the two providers, and injectMembers() pulls one value from each and
 * passes it to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountAndSecurityModel_MembersInjector
    implements MembersInjector<AccountAndSecurityModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AccountAndSecurityModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<AccountAndSecurityModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AccountAndSecurityModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(AccountAndSecurityModel instance) {
    // Each call asks both providers again, so injecting the same instance twice runs both setters
    // a second time with whatever the providers return then.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
