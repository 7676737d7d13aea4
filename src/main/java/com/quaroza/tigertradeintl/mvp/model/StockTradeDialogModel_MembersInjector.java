/*
 * Injects a ServiceManager and a SchedulerProvider into a StockTradeDialogModel that already
 * exists, for cases where the object was built outside the factory. It goes through the same
 * BaseModel setters, and it reads both providers each time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockTradeDialogModel_MembersInjector implements MembersInjector<StockTradeDialogModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public StockTradeDialogModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static MembersInjector<StockTradeDialogModel> create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new StockTradeDialogModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }


  @Override
  public void injectMembers(StockTradeDialogModel instance) {
    // The service manager is set before the schedulers, which is the same order the factory's
    // get() uses. A second call reads both providers again.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
