/*
 * Supplies AssetHoldingModel instances. Providers for a ServiceManager and a SchedulerProvider are
 * stored when the factory is built. Each get() constructs a new model, takes one value from each
 * provider and sets them through BaseModel_MembersInjector, service manager first, before
 * returning the model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetHoldingModel_Factory
    implements Factory<AssetHoldingModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * No provider is called or checked here; a null one throws a NullPointerException only once
   * get() reads it.
   */
  public AssetHoldingModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AssetHoldingModel get() {
    // A distinct model each time; the factory holds no instance.
    AssetHoldingModel instance = new AssetHoldingModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static AssetHoldingModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AssetHoldingModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Creates a {@code AssetHoldingModel} without injecting its members. */
  public static AssetHoldingModel newInstance() {
    return new AssetHoldingModel();
  }
}
