/*
 * Supplies CommunityService by passing a Retrofit from its provider to the module's
 * provideCommunityService. create and the constructor do the same wiring, and the static helper
 * lets code that already holds a Retrofit skip the provider. get stores nothing, so each call
 * repeats the provider lookup and the module call.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.CommunityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideCommunityServiceFactory implements Factory<CommunityService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideCommunityServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommunityService get() {
    return provideCommunityService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideCommunityServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCommunityServiceFactory(module, retrofitProvider);
  }

  public static CommunityService provideCommunityService(
      ServiceModule instance, Retrofit retrofit) {
    // A null from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideCommunityService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
