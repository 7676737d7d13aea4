/*
 * Supplies EsopService by turning the Retrofit from its provider into the service through the
 * module's provideEsopService. The module and provider are fixed at construction. There is no
 * caching here, so every get call fetches a Retrofit and invokes the module once more.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.EsopService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideEsopServiceFactory implements Factory<EsopService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideEsopServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EsopService get() {
    return provideEsopService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideEsopServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideEsopServiceFactory(module, retrofitProvider);
  }

  public static EsopService provideEsopService(ServiceModule instance, Retrofit retrofit) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideEsopService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
