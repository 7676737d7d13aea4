/*
 * Supplies MostActiveModel objects to Dagger through the Factory interface. get() creates a model
 * with the no-argument constructor, then sets the service manager and then the schedulers through
 * BaseModel_MembersInjector, using the two providers kept in fields. newInstance() offers
 * construction without injection.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MostActiveModel_Factory implements Factory<MostActiveModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public MostActiveModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MostActiveModel get() {
    // A fresh model is built on each call, and this factory keeps no reference to it.
    MostActiveModel instance = new MostActiveModel();
    // Each provider's get() runs per call to this method, so the injected values reflect the
    // providers' state at that time.
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static MostActiveModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new MostActiveModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Proxies {@link MostActiveModel#MostActiveModel()}. */
  public static MostActiveModel newInstance() {
    // The model returned here has no service manager or schedulers set, since it bypasses the
    // injection done in get().
    return new MostActiveModel();
  }
}
