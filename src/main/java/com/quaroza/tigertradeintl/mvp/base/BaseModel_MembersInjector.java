/*
 * Fills a BaseModel with a ServiceManager, the type ServiceManager_Factory builds, and a
 * SchedulerProvider by calling its two setters. injectMembers() fetches both from their providers
 * and passes them through static helpers that can also set one dependency alone.
 */
package com.quaroza.tigertradeintl.mvp.base;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseModel_MembersInjector implements MembersInjector<BaseModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public BaseModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<BaseModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new BaseModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(BaseModel instance) {
    // The service manager is set before the schedulers, one after the other with no rollback; if
    // the scheduler provider throws, the model keeps its service manager but has no schedulers.
    injectSetServiceManager(instance, serviceManagerProvider.get());
    injectSetSchedulers(instance, schedulerProvider.get());
  }

  public static void injectSetServiceManager(BaseModel instance,
      ServiceManager serviceManager) {
    instance.setServiceManager(serviceManager);
  }

  public static void injectSetSchedulers(BaseModel instance,
      SchedulerProvider schedulers) {
    instance.setSchedulers(schedulers);
  }
}
