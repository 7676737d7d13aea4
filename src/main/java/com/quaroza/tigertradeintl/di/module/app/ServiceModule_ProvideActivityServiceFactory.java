/*
 * Supplies ActivityService by taking a Retrofit from its provider and passing it to the module's
 * provideActivityService, which returns the service object. Only the module and the Retrofit
 * provider are held. get caches nothing, so each call fetches a Retrofit and asks the module
 * again.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.ActivityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideActivityServiceFactory implements Factory<ActivityService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideActivityServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivityService get() {
    return provideActivityService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideActivityServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideActivityServiceFactory(module, retrofitProvider);
  }

  public static ActivityService provideActivityService(
      ServiceModule instance, Retrofit retrofit) {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideActivityService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
