/*
 * Passes a ServiceManager and a SchedulerProvider to an InfoCenterDetailModel that already exists,
 * through the same BaseModel_MembersInjector helpers that InfoCenterDetailModel_Factory.get uses.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoCenterDetailModel_MembersInjector implements MembersInjector<InfoCenterDetailModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public InfoCenterDetailModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns the injector under its interface type; the providers are kept, not queried.
   */
  public static MembersInjector<InfoCenterDetailModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new InfoCenterDetailModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(InfoCenterDetailModel instance) {
    // Each call asks both providers anew, so repeated injection of one model queries them again.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
