/*
 * Supplies FundamentalService: get pulls a Retrofit from its provider and returns the result of
 * the module's provideFundamentalService on it. The module and provider are kept in final fields
 * set at construction. Nothing else is stored, so every get call reruns the provider and the
 * module method.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.FundamentalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideFundamentalServiceFactory implements Factory<FundamentalService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideFundamentalServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FundamentalService get() {
    return provideFundamentalService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideFundamentalServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideFundamentalServiceFactory(module, retrofitProvider);
  }

  public static FundamentalService provideFundamentalService(
      ServiceModule instance, Retrofit retrofit) {
    // A null service throws NullPointerException carrying this message, so it never reaches the
    // injection site.
    return Preconditions.checkNotNull(
        instance.provideFundamentalService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
