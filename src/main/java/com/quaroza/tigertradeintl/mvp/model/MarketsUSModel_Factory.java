/*
 * Supplies MarketsUSModel objects as a Dagger Factory. Two providers are stored at construction
 * and left untouched until get(). get() constructs a new model, takes one value from each provider
 * and passes them to BaseModel_MembersInjector, the service manager first and the schedulers
 * second.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketsUSModel_Factory implements Factory<MarketsUSModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsUSModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public MarketsUSModel get() {
    // A distinct instance is made per call, and the factory holds no reference to it afterward.
    MarketsUSModel instance = new MarketsUSModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static MarketsUSModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsUSModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /** Proxies {@link MarketsUSModel#MarketsUSModel()}. */
  public static MarketsUSModel newInstance() {
    // The model comes back without the BaseModel_MembersInjector calls, so neither provider is
    // read.
    return new MarketsUSModel();
  }
}
