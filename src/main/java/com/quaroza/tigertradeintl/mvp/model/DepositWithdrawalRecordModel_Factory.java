/*
 * Creates DepositWithdrawalRecordModel instances in two steps. newInstance() runs the no-argument
 * constructor. get() then injects a ServiceManager and a SchedulerProvider, obtained from its
 * providers, through BaseModel_MembersInjector's setters.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositWithdrawalRecordModel_Factory implements Factory<DepositWithdrawalRecordModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Resolved lazily: only get() calls this provider, once per produced model.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public DepositWithdrawalRecordModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DepositWithdrawalRecordModel get() {
    DepositWithdrawalRecordModel instance = newInstance();
    // These setters run after the constructor returns, so the model cannot rely on either
    // dependency while it is being constructed.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static DepositWithdrawalRecordModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DepositWithdrawalRecordModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static DepositWithdrawalRecordModel newInstance() {
    return new DepositWithdrawalRecordModel();
  }
}
