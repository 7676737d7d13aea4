/*
 * Sets the two base-model dependencies on a PackageUSStockETFModel that already exists, by taking
 * a ServiceManager and a SchedulerProvider from the stored providers each time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageUSStockETFModel_MembersInjector implements MembersInjector<PackageUSStockETFModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PackageUSStockETFModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Only wraps the two providers. Neither provider is queried until injectMembers is called.
   */
  public static MembersInjector<PackageUSStockETFModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PackageUSStockETFModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Calls get on each provider once per call, service manager first and then schedulers, and hands
   * both values to the BaseModel_MembersInjector helpers. A null provider fails here with
   * NullPointerException, not in the constructor.
   */
  @Override
  public void injectMembers(PackageUSStockETFModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
