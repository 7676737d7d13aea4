/*
 * Creates SettingModel objects with their base members set. Each get() makes a new model, then
 * pulls one ServiceManager and one SchedulerProvider from the held providers. It passes them, in
 * that order, to the BaseModel_MembersInjector setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingModel_Factory implements Factory<SettingModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public SettingModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public SettingModel get() {
    SettingModel instance = new SettingModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor with the two providers.
   */
  public static SettingModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SettingModel_Factory(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * No injection happens here, so the returned model's service manager and schedulers stay unset
   * until something else sets them.
   */
  public static SettingModel newInstance() {
    return new SettingModel();
  }
}
