/*
 * Fills in the inherited dependencies of an already built MarketsETFEarningsModel. create() and
 * the constructor store two providers. injectMembers() asks each provider once and passes the
 * values to BaseModel_MembersInjector in a fixed order, the service manager and then the
 * schedulers. It makes the same two calls as the matching factory's get(), so it suits models
 * built by other means, such as newInstance().
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketsETFEarningsModel_MembersInjector
    implements MembersInjector<MarketsETFEarningsModel> {
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsETFEarningsModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static MembersInjector<MarketsETFEarningsModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsETFEarningsModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(MarketsETFEarningsModel instance) {
    // Providers are read on every call, so injecting twice fetches their values twice.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
