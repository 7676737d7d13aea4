/*
 * Makes watchlist models for the injection graph: get() creates one, injects a service manager and
 * then a scheduler provider through the base-model injector, and returns it. The factory's only
 * state is the two providers passed to create() or the constructor.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchlistModel_Factory implements Factory<WatchlistModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public WatchlistModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WatchlistModel get() {
    // A distinct model per call; no instance is kept between calls.
    WatchlistModel instance = new WatchlistModel();
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
    return instance;
  }

  public static WatchlistModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new WatchlistModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Constructs without injection, so base-model dependencies stay unset.
   */
  public static WatchlistModel newInstance() {
    return new WatchlistModel();
  }
}
