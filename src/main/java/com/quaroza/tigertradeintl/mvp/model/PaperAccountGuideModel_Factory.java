/*
 * Builds PaperAccountGuideModel objects: get creates a model with the no-argument constructor,
 * then has BaseModel_MembersInjector set a ServiceManager and a SchedulerProvider taken from the
 * two stored providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaperAccountGuideModel_Factory implements Factory<PaperAccountGuideModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PaperAccountGuideModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Each call returns a separate new model. Both providers are queried again on every call, so
   * whether two models share a dependency depends on how that dependency is bound.
   */
  @Override
  public PaperAccountGuideModel get() {
    PaperAccountGuideModel instance = new PaperAccountGuideModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  public static PaperAccountGuideModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PaperAccountGuideModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns a model with neither dependency set, so the caller must inject both before the model
   * is used.
   */
  public static PaperAccountGuideModel newInstance() {
    return new PaperAccountGuideModel();
  }
}
