/*
 * Fills the service manager and schedulers of an OBPnlDetailModel that already exists. It uses the
 * same BaseModel_MembersInjector setters the factory applies after construction.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OBPnlDetailModel_MembersInjector
    implements MembersInjector<OBPnlDetailModel> {
  /**
   * Read lazily: values come from these providers only when injectMembers runs.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public OBPnlDetailModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<OBPnlDetailModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OBPnlDetailModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(OBPnlDetailModel instance) {
    // The service manager is set before the schedulers, and each call pulls new values from both
    // providers and passes them on even if the instance was injected before.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
