/*
 * Builds OBPnlDetailModel objects for Dagger. Each one is constructed and then passed, through the
 * shared BaseModel_MembersInjector setters, a ServiceManager and a SchedulerProvider drawn from
 * the two stored providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OBPnlDetailModel_Factory implements Factory<OBPnlDetailModel> {
  /**
   * Each provider is asked for a value on every get call, not once when the factory is
   * constructed.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public OBPnlDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OBPnlDetailModel get() {
    // Every call returns a new model and nothing is cached, so whether dependencies are shared
    // between models depends only on what the providers return.
    OBPnlDetailModel instance = new OBPnlDetailModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static OBPnlDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OBPnlDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Only calls the constructor, so neither setter has run on the result.
   */
  public static OBPnlDetailModel newInstance() {
    return new OBPnlDetailModel();
  }
}
