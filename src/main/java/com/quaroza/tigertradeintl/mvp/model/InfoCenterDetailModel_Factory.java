/*
 * Builds InfoCenterDetailModel objects. get creates the model with its no-argument constructor and
 * then injects a ServiceManager and a SchedulerProvider taken from the providers held since
 * construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoCenterDetailModel_Factory implements Factory<InfoCenterDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public InfoCenterDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public InfoCenterDetailModel get() {
    // Injection happens only after the constructor returns, so InfoCenterDetailModel cannot use
    // these values during construction.
    InfoCenterDetailModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Stores the providers for later use; calling them waits until get.
   */
  public static InfoCenterDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new InfoCenterDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Construction alone, without the injection that get performs afterwards.
   */
  public static InfoCenterDetailModel newInstance() {
    return new InfoCenterDetailModel();
  }
}
