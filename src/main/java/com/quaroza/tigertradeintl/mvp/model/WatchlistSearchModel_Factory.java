/*
 * Supplies watchlist search models with their base-model dependencies set. The constructor and
 * create() keep a service manager provider and a scheduler provider; get() constructs a new model
 * and fills both in through the base-model injector, service manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchlistSearchModel_Factory implements Factory<WatchlistSearchModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public WatchlistSearchModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WatchlistSearchModel get() {
    // No caching: each get() returns a new model and reads both providers again.
    WatchlistSearchModel instance = new WatchlistSearchModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static WatchlistSearchModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new WatchlistSearchModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Bypasses the providers entirely; the result has no service manager or schedulers set by this
   * code.
   */
  public static WatchlistSearchModel newInstance() {
    return new WatchlistSearchModel();
  }
}
