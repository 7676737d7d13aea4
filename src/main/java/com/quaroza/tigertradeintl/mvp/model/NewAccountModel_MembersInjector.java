/*
 * Injects members into a NewAccountModel constructed elsewhere. injectMembers sets the service
 * manager and then the schedulers through BaseModel_MembersInjector, using values from the two
 * providers given to the constructor. This matches the injection the factory applies after it
 * creates a model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAccountModel_MembersInjector implements MembersInjector<NewAccountModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public NewAccountModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Wraps the constructor and exposes the result only as the MembersInjector interface.
   */
  public static MembersInjector<NewAccountModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new NewAccountModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(NewAccountModel instance) {
    // Each injectMembers call asks both providers for a value again rather than reusing an earlier
    // one.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
