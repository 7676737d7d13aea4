/*
 * Sets the service manager and scheduler provider on a PnlDetailTransactionModel built elsewhere,
 * taking each from a stored Dagger provider at injection time.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PnlDetailTransactionModel_MembersInjector implements MembersInjector<PnlDetailTransactionModel> {
  /**
   * Kept as a Provider so resolution waits until injection.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PnlDetailTransactionModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Static wrapper around the constructor; it stores the providers without resolving or
   * null-checking them.
   */
  public static MembersInjector<PnlDetailTransactionModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PnlDetailTransactionModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  @Override
  public void injectMembers(PnlDetailTransactionModel instance) {
    // Each injectMembers call fetches from both providers anew; a failure in this get stops before
    // the schedulers are injected.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
