/*
 * Builds the Retrofit instance by handing three provided inputs to the module's provideRetrofit: a
 * Retrofit.Builder, an OkHttpClient and an HttpUrl. The ServiceModule factories below each take a
 * Retrofit through a provider and turn it into one service interface. No Retrofit is cached here,
 * so each get call fetches all three inputs and calls the module again.
 */
package com.quaroza.tigertradeintl.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpClientModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> httpUrlProvider;

  public HttpClientModule_ProvideRetrofitFactory(
      HttpClientModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> httpUrlProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
    this.httpUrlProvider = httpUrlProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are queried in order: builder, client, then url. A failure in any of them
    // stops the build before provideRetrofit runs.
    return provideRetrofit(module, builderProvider.get(), clientProvider.get(), httpUrlProvider.get());
  }

  public static HttpClientModule_ProvideRetrofitFactory create(
      HttpClientModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> httpUrlProvider) {
    return new HttpClientModule_ProvideRetrofitFactory(
        module, builderProvider, clientProvider, httpUrlProvider);
  }

  public static Retrofit provideRetrofit(
      HttpClientModule instance,
      Retrofit.Builder builder,
      OkHttpClient client,
      HttpUrl httpUrl) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(builder, client, httpUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
