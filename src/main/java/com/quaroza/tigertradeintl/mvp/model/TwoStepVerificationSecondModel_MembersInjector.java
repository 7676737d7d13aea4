/*
 * Fills the service manager and scheduler provider into a two-step verification second model that
 * already exists, rather than creating one. The same two base-model injector calls as the matching
 * factory run in the same order, so both paths leave an instance in the same injected state.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwoStepVerificationSecondModel_MembersInjector
    implements MembersInjector<TwoStepVerificationSecondModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TwoStepVerificationSecondModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns the injector as the general interface; the providers are stored, not called, until
   * injectMembers runs.
   */
  public static MembersInjector<TwoStepVerificationSecondModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TwoStepVerificationSecondModel_MembersInjector(
        serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(TwoStepVerificationSecondModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(
        instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(
        instance, schedulerProvider.get());
  }
}
