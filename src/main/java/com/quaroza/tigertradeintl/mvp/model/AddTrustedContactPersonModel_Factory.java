/*
 * Creates AddTrustedContactPersonModel objects on demand. The constructor and create() only keep
 * the ServiceManager and SchedulerProvider providers. Each get() then constructs a new model,
 * takes one value from each provider and passes it to the BaseModel_MembersInjector setters,
 * service manager first.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddTrustedContactPersonModel_Factory
    implements Factory<AddTrustedContactPersonModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AddTrustedContactPersonModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AddTrustedContactPersonModel get() {
    // Each call makes a distinct object; nothing here reuses an earlier model.
    AddTrustedContactPersonModel instance = new AddTrustedContactPersonModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static AddTrustedContactPersonModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Equivalent to calling the constructor; no provider is invoked yet.
    return new AddTrustedContactPersonModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Creates a {@code AddTrustedContactPersonModel} without injecting its members. */
  public static AddTrustedContactPersonModel newInstance() {
    return new AddTrustedContactPersonModel();
  }
}
