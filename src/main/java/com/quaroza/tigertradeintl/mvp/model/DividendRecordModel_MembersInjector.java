/*
 * Sets the ServiceManager and SchedulerProvider on a DividendRecordModel that already exists. Both
 * are read from providers saved at construction and forwarded through BaseModel_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DividendRecordModel_MembersInjector implements MembersInjector<DividendRecordModel> {
  /**
   * Both fields are final and set once in the constructor; the providers themselves decide what
   * each get() returns.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DividendRecordModel_MembersInjector(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<DividendRecordModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DividendRecordModel_MembersInjector(serviceManagerProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(DividendRecordModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
  }
}
