/*
 * Produces MarketsGlobalModel instances under Dagger's Factory interface. Providers for the
 * service manager and the schedulers are held from construction. Each get() builds a new model,
 * draws one value from each provider and passes them to BaseModel_MembersInjector, the service
 * manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketsGlobalModel_Factory implements Factory<MarketsGlobalModel> {
  /**
   * Queried on each get(), so whether models share a service manager depends on what this provider
   * returns.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsGlobalModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public MarketsGlobalModel get() {
    MarketsGlobalModel instance = new MarketsGlobalModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static MarketsGlobalModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsGlobalModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /** Proxies {@link MarketsGlobalModel#MarketsGlobalModel()}. */
  public static MarketsGlobalModel newInstance() {
    // Leaves the model without the injection calls that get() performs.
    return new MarketsGlobalModel();
  }
}
