/*
 * Creates user favor models for the injection graph. Each get() call constructs a model, asks the
 * service manager provider and then the scheduler provider for a value, and hands both to the
 * base-model injector before returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserFavorModel_Factory implements Factory<UserFavorModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Providers are only stored here; neither is called until get() builds an instance.
   */
  public UserFavorModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UserFavorModel get() {
    UserFavorModel instance = new UserFavorModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static UserFavorModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new UserFavorModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Plain construction with no dependencies filled in.
   */
  public static UserFavorModel newInstance() {
    return new UserFavorModel();
  }
}
