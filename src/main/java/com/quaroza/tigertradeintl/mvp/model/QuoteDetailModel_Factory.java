/*
 * Provides QuoteDetailModel instances: get constructs one through newInstance, then injects the
 * service manager and scheduler provider via BaseModel_MembersInjector before returning it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuoteDetailModel_Factory implements Factory<QuoteDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public QuoteDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public QuoteDetailModel get() {
    // Injection follows construction, so the constructor cannot depend on either value.
    QuoteDetailModel instance = newInstance();
    // Fetched per get call; whether two models share a ServiceManager depends on its binding.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Providers are stored here, not called.
   */
  public static QuoteDetailModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new QuoteDetailModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Yields a model with no dependencies set; anything that bypasses get must inject them itself.
   */
  public static QuoteDetailModel newInstance() {
    return new QuoteDetailModel();
  }
}
