/*
 * Fills in an already constructed TradeDetailDistributionModel: injectMembers reads one value from
 * each stored provider and hands it, with the instance, to the BaseModel_MembersInjector helpers.
 * Unlike the matching factory it never creates the model, so it suits objects built elsewhere,
 * such as by newInstance.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailDistributionModel_MembersInjector
    implements MembersInjector<TradeDetailDistributionModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradeDetailDistributionModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<TradeDetailDistributionModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new TradeDetailDistributionModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  /**
   * The providers are asked again on every call, so injecting the same instance twice repeats both
   * helper calls, service manager first and schedulers second.
   */
  @Override
  public void injectMembers(TradeDetailDistributionModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
