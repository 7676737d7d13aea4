/*
 * Builds the OkHttpClient by collecting three inputs from their providers and passing them to the
 * module's provideClient, which assembles the client. The inputs are an OkHttpClient.Builder, a
 * single RequestInterceptor and a List of Interceptor. How they are combined is left entirely to
 * provideClient. No client is cached here, so each get call gathers fresh inputs and builds again.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.base.interceptor.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final HttpClientModule module;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  /**
   * The list is passed to provideClient as a whole; this factory neither inspects nor copies it.
   */
  private final Provider<List<Interceptor>> interceptorsProvider;

  public HttpClientModule_ProvideClientFactory(
      HttpClientModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<List<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    this.interceptorProvider = interceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are asked in argument order: the builder first, then the single interceptor,
    // then the list. A failure in any of them stops the build before provideClient runs.
    return provideClient(
        module, okHttpClientBuilderProvider.get(), interceptorProvider.get(), interceptorsProvider.get());
  }

  public static HttpClientModule_ProvideClientFactory create(
      HttpClientModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<List<Interceptor>> interceptorsProvider) {
    return new HttpClientModule_ProvideClientFactory(
        module, okHttpClientBuilderProvider, interceptorProvider, interceptorsProvider);
  }

  public static OkHttpClient provideClient(
      HttpClientModule instance,
      OkHttpClient.Builder okHttpClientBuilder,
      RequestInterceptor interceptor,
      List<Interceptor> interceptors) {
    return Preconditions.checkNotNull(
        instance.provideClient(okHttpClientBuilder, interceptor, interceptors),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
