/*
 * Creates OptionChainModel objects on demand. Each get builds a model and passes it values from
 * the ServiceManager and SchedulerProvider providers through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionChainModel_Factory implements Factory<OptionChainModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Provider for the scheduler source, queried once per get call.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public OptionChainModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OptionChainModel get() {
    // No caching: every call constructs and injects a separate model.
    OptionChainModel instance = new OptionChainModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Wraps the given providers without calling them; nothing is resolved until get runs.
   */
  public static OptionChainModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OptionChainModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns a bare model with no setter applied.
   */
  public static OptionChainModel newInstance() {
    return new OptionChainModel();
  }
}
