/*
 * Produces PositionAnalysisModel instances for Dagger: get calls newInstance for a bare object,
 * then injects the service manager and scheduler provider through BaseModel_MembersInjector in
 * that order.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PositionAnalysisModel_Factory implements Factory<PositionAnalysisModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PositionAnalysisModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PositionAnalysisModel get() {
    // The no-argument constructor finishes before any dependency is set, so code in it cannot use
    // them.
    PositionAnalysisModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Stores the providers without invoking them; a null provider surfaces only as an exception in
   * get.
   */
  public static PositionAnalysisModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PositionAnalysisModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Gives an uninjected model; used alone it leaves both dependencies unset.
   */
  public static PositionAnalysisModel newInstance() {
    return new PositionAnalysisModel();
  }
}
