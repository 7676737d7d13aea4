/*
 * Supplies PnlDetailModel instances to Dagger: get builds one with the no-argument constructor via
 * newInstance, then passes the service manager and scheduler provider through
 * BaseModel_MembersInjector before returning it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PnlDetailModel_Factory implements Factory<PnlDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PnlDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PnlDetailModel get() {
    // The constructor runs before both injections, so it cannot use the service manager or
    // schedulers.
    PnlDetailModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Providers are only stored here; nothing resolves until get is called.
   */
  public static PnlDetailModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PnlDetailModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a model with nothing injected; a caller using this directly must set both dependencies
   * itself.
   */
  public static PnlDetailModel newInstance() {
    return new PnlDetailModel();
  }
}
