/*
 * Produces a new ConstituentETFChangeModel on each get() call and equips it with the two
 * dependencies declared by its base model, a ServiceManager and a SchedulerProvider, which are
 * read from the stored providers only at that moment.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConstituentETFChangeModel_Factory implements Factory<ConstituentETFChangeModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Stores the providers without resolving them; resolution waits until get().
   */
  public ConstituentETFChangeModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConstituentETFChangeModel get() {
    // Without the two setter calls that follow, the returned model would carry neither the service
    // manager nor the schedulers, since newInstance() only runs the no-argument constructor.
    ConstituentETFChangeModel instance = newInstance();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static ConstituentETFChangeModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ConstituentETFChangeModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  public static ConstituentETFChangeModel newInstance() {
    return new ConstituentETFChangeModel();
  }
}
