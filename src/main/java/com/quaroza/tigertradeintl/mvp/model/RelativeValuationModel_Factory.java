/*
 * Builds RelativeValuationModel instances for Dagger: newInstance creates a bare model, and get
 * then passes it the service manager and scheduler provider through BaseModel_MembersInjector
 * before returning it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelativeValuationModel_Factory implements Factory<RelativeValuationModel> {
  /**
   * Called once per get; whether models share the result depends on the binding's scope.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public RelativeValuationModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public RelativeValuationModel get() {
    // Because construction precedes injection, the constructor has no access to the service
    // manager or schedulers.
    RelativeValuationModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Holds the providers without calling them.
   */
  public static RelativeValuationModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new RelativeValuationModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Bypassing get through this method leaves both dependencies unset.
   */
  public static RelativeValuationModel newInstance() {
    return new RelativeValuationModel();
  }
}
