/*
 * Injects base-model dependencies into a user favor model built elsewhere. injectMembers reads one
 * value from each stored provider per call and passes it to the base-model injector, service
 * manager first, then schedulers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFavorModel_MembersInjector implements MembersInjector<UserFavorModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Keeps both providers as given with no null check, so a null provider fails only when
   * injectMembers calls get() on it.
   */
  public UserFavorModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<UserFavorModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new UserFavorModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(UserFavorModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
  }
}
