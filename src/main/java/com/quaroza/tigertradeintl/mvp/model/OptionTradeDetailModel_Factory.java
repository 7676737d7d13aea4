/*
 * Makes OptionTradeDetailModel instances for Dagger: get calls the no-argument constructor. It
 * then fills the model's service manager and schedulers through BaseModel_MembersInjector using
 * values fetched from the two providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionTradeDetailModel_Factory implements Factory<OptionTradeDetailModel> {
  /**
   * Fetched per get call rather than stored as a value.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public OptionTradeDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OptionTradeDetailModel get() {
    // No reuse between calls; each returns its own injected model.
    OptionTradeDetailModel instance = new OptionTradeDetailModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Stores the providers unchanged in a new factory.
   */
  public static OptionTradeDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new OptionTradeDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Leaves both dependencies unset, as no setter is called.
   */
  public static OptionTradeDetailModel newInstance() {
    return new OptionTradeDetailModel();
  }
}
