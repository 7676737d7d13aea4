/*
 * Supplies a Retrofit.Builder by calling the module's provideRetrofitBuilder. That method takes no
 * inputs, so only the module is held. Every get call invokes the method again; no builder is kept
 * here.
 */
package com.quaroza.tigertradeintl.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class HttpClientModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final HttpClientModule module;

  public HttpClientModule_ProvideRetrofitBuilderFactory(HttpClientModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBuilder(module);
  }

  public static HttpClientModule_ProvideRetrofitBuilderFactory create(HttpClientModule module) {
    return new HttpClientModule_ProvideRetrofitBuilderFactory(module);
  }

  public static Retrofit.Builder provideRetrofitBuilder(HttpClientModule instance) {
    // A null from the module throws NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
