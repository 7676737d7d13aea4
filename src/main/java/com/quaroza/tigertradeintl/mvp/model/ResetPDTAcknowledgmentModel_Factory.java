/*
 * Supplies ResetPDTAcknowledgmentModel instances for Dagger: get creates the model through
 * newInstance, injects the service manager and then the scheduler provider via
 * BaseModel_MembersInjector, and returns it.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPDTAcknowledgmentModel_Factory implements Factory<ResetPDTAcknowledgmentModel> {
  /**
   * Queried afresh on each get; sharing between models follows the binding's scope.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public ResetPDTAcknowledgmentModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public ResetPDTAcknowledgmentModel get() {
    // The constructor runs with no dependencies set, since injection happens only afterwards.
    ResetPDTAcknowledgmentModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Stores the providers; none is called, and a null one fails only when get runs.
   */
  public static ResetPDTAcknowledgmentModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new ResetPDTAcknowledgmentModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Returns an uninjected model for callers that set dependencies themselves.
   */
  public static ResetPDTAcknowledgmentModel newInstance() {
    return new ResetPDTAcknowledgmentModel();
  }
}
