/*
 * Makes HotPicksModel instances. get constructs one and then gives it a ServiceManager and a
 * SchedulerProvider from the stored providers, through BaseModel_MembersInjector's static helpers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotPicksModel_Factory implements Factory<HotPicksModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HotPicksModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HotPicksModel get() {
    // The constructor has finished before injection, so it cannot rely on either dependency.
    HotPicksModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  /**
   * Holds the providers without resolving them; each get resolves both once.
   */
  public static HotPicksModel_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HotPicksModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Plain construction; the two dependencies are added only by get.
   */
  public static HotPicksModel newInstance() {
    return new HotPicksModel();
  }
}
