/*
 * Sets the service manager and scheduler source on a ResetPDTAcknowledgmentModel that the caller
 * has already constructed. The two providers are kept from construction. injectMembers reads each
 * provider once per call and passes the values to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPDTAcknowledgmentModel_MembersInjector implements MembersInjector<ResetPDTAcknowledgmentModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public ResetPDTAcknowledgmentModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static MembersInjector<ResetPDTAcknowledgmentModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new ResetPDTAcknowledgmentModel_MembersInjector(
        serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(ResetPDTAcknowledgmentModel instance) {
      // The service manager goes in before the schedulers. The providers are read here rather than
      // when this injector is built, so each injection gets whatever the bindings supply at that
      // moment.
      BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
      BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
