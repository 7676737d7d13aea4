/*
 * Sets a ServiceManager and a SchedulerProvider on an existing PhoneNumberModel, fetching both
 * from the stored providers on each injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberModel_MembersInjector implements MembersInjector<PhoneNumberModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PhoneNumberModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Only wraps the providers. They are not queried until injectMembers is called.
   */
  public static MembersInjector<PhoneNumberModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PhoneNumberModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Asks each provider for one value per call, service manager first, and passes both to
   * BaseModel_MembersInjector. A null provider fails here with NullPointerException.
   */
  @Override
  public void injectMembers(PhoneNumberModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
