/*
 * Builds OptionUpgradeModel objects for injection. get constructs the model and passes it a
 * ServiceManager and a SchedulerProvider taken from its providers via BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionUpgradeModel_Factory implements Factory<OptionUpgradeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Resolved lazily inside get.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public OptionUpgradeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OptionUpgradeModel get() {
    // Every call yields a separate model with its own pair of setter calls.
    OptionUpgradeModel instance = new OptionUpgradeModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Returns a factory holding the given providers; neither is called yet.
   */
  public static OptionUpgradeModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OptionUpgradeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Skips both setters, so the model lacks what get would inject.
   */
  public static OptionUpgradeModel newInstance() {
    return new OptionUpgradeModel();
  }
}
