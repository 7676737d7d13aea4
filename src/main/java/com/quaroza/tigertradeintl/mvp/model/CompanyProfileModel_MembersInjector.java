/*
 * Sets the ServiceManager and SchedulerProvider on a CompanyProfileModel created by other code,
 * doing the same injection steps as CompanyProfileModel_Factory.get() without the construction
 * step.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyProfileModel_MembersInjector implements MembersInjector<CompanyProfileModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public CompanyProfileModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Wraps the constructor and exposes the result only as a MembersInjector for
   * CompanyProfileModel.
   */
  public static MembersInjector<CompanyProfileModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new CompanyProfileModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(CompanyProfileModel instance) {
    // Both setters are static helpers of BaseModel_MembersInjector, so this class holds no
    // per-model state beyond its two providers.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
