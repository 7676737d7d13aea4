/*
 * Produces AddWatchlistGuideModel instances: get() constructs a model, then sets its
 * ServiceManager and its SchedulerProvider through the BaseModel_MembersInjector setters. Each
 * value comes from a provider stored at construction; both providers are held for the factory's
 * lifetime and read on every get().
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddWatchlistGuideModel_Factory implements Factory<AddWatchlistGuideModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Nothing is validated here; a null provider leads to a NullPointerException only when get()
   * first reads it.
   */
  public AddWatchlistGuideModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AddWatchlistGuideModel get() {
    // A separate model per call; this class holds no instance of its own.
    AddWatchlistGuideModel instance = new AddWatchlistGuideModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static AddWatchlistGuideModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AddWatchlistGuideModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Creates a {@code AddWatchlistGuideModel} without injecting its members. */
  public static AddWatchlistGuideModel newInstance() {
    return new AddWatchlistGuideModel();
  }
}
