/*
 * Injects a ServiceManager and a SchedulerProvider into a HomeDiscoveryModel that other code has
 * already created, with the same two BaseModel_MembersInjector calls the factory performs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeDiscoveryModel_MembersInjector implements MembersInjector<HomeDiscoveryModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeDiscoveryModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns the injector as its interface type; the providers are not touched at creation.
   */
  public static MembersInjector<HomeDiscoveryModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HomeDiscoveryModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(HomeDiscoveryModel instance) {
    // Values come from the providers at call time, so injecting the same model twice asks each
    // provider twice.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
