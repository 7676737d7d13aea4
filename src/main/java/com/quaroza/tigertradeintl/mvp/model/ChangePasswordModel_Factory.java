/*
 * Builds ChangePasswordModel objects ready for use: each get() makes a new model and injects a
 * ServiceManager and a SchedulerProvider into it via BaseModel_MembersInjector, reading both
 * providers on every call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordModel_Factory implements Factory<ChangePasswordModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Read once per get() call, so a factory that is never asked for a model never resolves its
   * scheduler provider.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public ChangePasswordModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChangePasswordModel get() {
    ChangePasswordModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static ChangePasswordModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ChangePasswordModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Plain construction with no injection; get() relies on it and then sets both dependencies.
   */
  public static ChangePasswordModel newInstance() {
    return new ChangePasswordModel();
  }
}
