/*
 * Injects a ServiceManager and a SchedulerProvider into an AskBidModel that already exists;
 * create() wraps the two providers, and injectMembers() reads each and hands the value to the
 * matching BaseModel_MembersInjector setter.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskBidModel_MembersInjector
    implements MembersInjector<AskBidModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AskBidModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<AskBidModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AskBidModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(AskBidModel instance) {
    // Providers are read at injection time and in the same order as AskBidModel_Factory.get(), so
    // an injected newInstance() model matches one from get().
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
