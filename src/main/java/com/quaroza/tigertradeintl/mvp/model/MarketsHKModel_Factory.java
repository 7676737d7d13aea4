/*
 * Supplies MarketsHKModel instances as a Dagger Factory. The two stored providers are not used
 * until get(). get() makes a new model, obtains one value from each provider and passes each to
 * BaseModel_MembersInjector, the service manager first, before returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketsHKModel_Factory implements Factory<MarketsHKModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsHKModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public MarketsHKModel get() {
    // Every get() returns a distinct object, and the factory keeps no reference to it.
    MarketsHKModel instance = new MarketsHKModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static MarketsHKModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsHKModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /** Proxies {@link MarketsHKModel#MarketsHKModel()}. */
  public static MarketsHKModel newInstance() {
    // Only runs the constructor: no provider is read and no injection call is made.
    return new MarketsHKModel();
  }
}
