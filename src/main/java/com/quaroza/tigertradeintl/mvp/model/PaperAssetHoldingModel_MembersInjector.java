/*
 * Sets the ServiceManager and the SchedulerProvider on an existing PaperAssetHoldingModel, drawing
 * new values from the stored providers on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaperAssetHoldingModel_MembersInjector implements MembersInjector<PaperAssetHoldingModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PaperAssetHoldingModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Only stores the providers for later use. No values are requested at this point.
   */
  public static MembersInjector<PaperAssetHoldingModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PaperAssetHoldingModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Calls get once on each provider, service manager before schedulers, and hands the values to
   * BaseModel_MembersInjector. A null provider surfaces here as a NullPointerException.
   */
  @Override
  public void injectMembers(PaperAssetHoldingModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
