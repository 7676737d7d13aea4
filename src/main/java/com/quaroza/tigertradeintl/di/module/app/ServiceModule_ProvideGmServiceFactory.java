/*
 * Supplies GmService by handing the Retrofit from its provider to the module's provideGmService
 * and returning its result. This factory keeps only the module and the provider. No service is
 * cached, so each get call repeats the lookup and the module call.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.GmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideGmServiceFactory implements Factory<GmService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideGmServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GmService get() {
    return provideGmService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideGmServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideGmServiceFactory(module, retrofitProvider);
  }

  public static GmService provideGmService(ServiceModule instance, Retrofit retrofit) {
    // A null from provideGmService throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideGmService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
