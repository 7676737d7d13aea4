/*
 * Produces ThemeInvestDetailModel instances on request. get() calls the no-argument constructor
 * through newInstance() and then injects a ServiceManager and a SchedulerProvider via the
 * BaseModel setters, with the service manager first. The providers are stored once and read on
 * every get(), so sharing between models follows their scoping.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeInvestDetailModel_Factory implements Factory<ThemeInvestDetailModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public ThemeInvestDetailModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ThemeInvestDetailModel get() {
    // At this point the model has no ServiceManager or SchedulerProvider. The next two lines
    // supply them before it is returned.
    ThemeInvestDetailModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static ThemeInvestDetailModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new ThemeInvestDetailModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Returns an uninjected model, for callers that set the BaseModel dependencies on their own.
   */
  public static ThemeInvestDetailModel newInstance() {
    return new ThemeInvestDetailModel();
  }
}
