/*
 * Supplies CommonService: get asks the Retrofit provider for an instance and returns what the
 * module's provideCommonService builds from it. The factory stores just the module and that
 * provider and keeps no service, so it repeats both steps on every get call.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.service.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideCommonServiceFactory implements Factory<CommonService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideCommonServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonService get() {
    return provideCommonService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideCommonServiceFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCommonServiceFactory(module, retrofitProvider);
  }

  public static CommonService provideCommonService(ServiceModule instance, Retrofit retrofit) {
    // Any null result is rejected here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideCommonService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
