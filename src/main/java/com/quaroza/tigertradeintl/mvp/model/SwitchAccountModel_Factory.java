/*
 * Supplies SwitchAccountModel objects. get() builds each one with the no-argument constructor and
 * then fills in its ServiceManager and SchedulerProvider through the BaseModel setters, in that
 * order. The two providers are kept from construction and asked for a value on every call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchAccountModel_Factory implements Factory<SwitchAccountModel> {

  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public SwitchAccountModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SwitchAccountModel get() {
    // newInstance() returns the bare model, so these two setter calls are what make it usable as a
    // BaseModel.
    SwitchAccountModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static SwitchAccountModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

    return new SwitchAccountModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /**
   * Performs no injection. A caller that uses this instead of get() has to set both dependencies
   * itself.
   */
  public static SwitchAccountModel newInstance() {
    return new SwitchAccountModel();
  }
}
