/*
 * Supplies SectorModel instances whose ServiceManager and SchedulerProvider are set through the
 * shared BaseModel_MembersInjector helpers. Each get() call yields a distinct model. The two
 * providers are asked for a value once per call, service manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectorModel_Factory implements Factory<SectorModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public SectorModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public SectorModel get() {
    SectorModel instance = new SectorModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Equivalent to the constructor, taking the providers in the same order.
   */
  public static SectorModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SectorModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Skips both setters, so the model comes back with its base dependencies unset; only get() fills
   * them.
   */
  public static SectorModel newInstance() {
    return new SectorModel();
  }
}
