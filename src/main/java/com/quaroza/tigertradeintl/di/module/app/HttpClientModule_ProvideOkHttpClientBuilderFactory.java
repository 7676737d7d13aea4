/*
 * Supplies an OkHttpClient.Builder by calling the module's provideOkHttpClientBuilder, which takes
 * no inputs. Because get keeps no result, each call yields whatever the module returns that time.
 * This class does not share a builder between callers.
 */
package com.quaroza.tigertradeintl.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpClientModule_ProvideOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final HttpClientModule module;

  public HttpClientModule_ProvideOkHttpClientBuilderFactory(HttpClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpClientBuilder(module);
  }

  public static HttpClientModule_ProvideOkHttpClientBuilderFactory create(HttpClientModule module) {
    return new HttpClientModule_ProvideOkHttpClientBuilderFactory(module);
  }

  public static OkHttpClient.Builder provideOkHttpClientBuilder(HttpClientModule instance) {
    // A null builder throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
