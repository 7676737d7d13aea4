/*
 * Creates MarketsETFFilterModel objects for Dagger's Factory interface. Construction through
 * create() or the constructor only keeps a service-manager provider and a scheduler provider.
 * get() later makes a new model, fetches one value from each provider and hands both to
 * BaseModel_MembersInjector in that order.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketsETFFilterModel_Factory implements Factory<MarketsETFFilterModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public MarketsETFFilterModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public MarketsETFFilterModel get() {
    // A fresh model is made on each get() call, so callers sharing one factory do not share a
    // model.
    MarketsETFFilterModel instance = new MarketsETFFilterModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static MarketsETFFilterModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new MarketsETFFilterModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /** Proxies {@link MarketsETFFilterModel#MarketsETFFilterModel()}. */
  public static MarketsETFFilterModel newInstance() {
    // Returns a bare model: neither provider is consulted and no BaseModel_MembersInjector call is
    // made.
    return new MarketsETFFilterModel();
  }
}
