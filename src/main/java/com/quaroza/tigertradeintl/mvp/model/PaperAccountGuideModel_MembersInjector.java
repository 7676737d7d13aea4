/*
 * Sets a ServiceManager and a SchedulerProvider on a PaperAccountGuideModel that already exists,
 * taking fresh values from the stored providers each time injectMembers runs.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaperAccountGuideModel_MembersInjector implements MembersInjector<PaperAccountGuideModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PaperAccountGuideModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Just wraps the providers. Nothing is fetched from them until injectMembers is called.
   */
  public static MembersInjector<PaperAccountGuideModel> create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PaperAccountGuideModel_MembersInjector(serviceManagerProvider, schedulerProviderProvider);
  }

  /**
   * Queries each provider once per call, service manager first, and passes the results to the
   * base-model setters in BaseModel_MembersInjector. A null provider throws NullPointerException
   * at this point.
   */
  @Override
  public void injectMembers(PaperAccountGuideModel instance) {
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProviderProvider.get());
  }
}
