/*
 * Hands a ServiceManager and a SchedulerProvider to a StockDetailPositionOrderModel built
 * elsewhere. injectMembers takes one value from each stored provider and passes it to
 * BaseModel_MembersInjector, service manager first; it never creates or returns a model.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockDetailPositionOrderModel_MembersInjector implements MembersInjector<StockDetailPositionOrderModel> {
  /**
   * This provider is asked for a value on every injectMembers call, not once when the injector is
   * made.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StockDetailPositionOrderModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<StockDetailPositionOrderModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StockDetailPositionOrderModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(StockDetailPositionOrderModel instance) {
    // Calling this again on the same instance fetches from both providers again and passes the new
    // values in.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
