/*
 * Injects the service manager and scheduler provider into a PriceAlertDetailModel created outside
 * this class, reading both from Dagger providers only when injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PriceAlertDetailModel_MembersInjector implements MembersInjector<PriceAlertDetailModel> {
  /**
   * Stored as a Provider; get is called once per injection.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PriceAlertDetailModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Builds the injector from the providers; a null provider is not caught here and fails later on
   * get.
   */
  public static MembersInjector<PriceAlertDetailModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PriceAlertDetailModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(PriceAlertDetailModel instance) {
    // Service manager first, schedulers second; an exception from either provider ends the
    // injection at that point.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
