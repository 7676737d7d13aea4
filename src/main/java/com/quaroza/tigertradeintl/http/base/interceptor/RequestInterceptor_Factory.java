/*
 * Builds RequestInterceptor objects for Dagger, handing each one the HttpRequestHandler that its
 * provider yields at the moment of the call.
 */
package com.quaroza.tigertradeintl.http.base.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
  private final Provider<HttpRequestHandler> httpRequestHandlerProvider;

  public RequestInterceptor_Factory(Provider<HttpRequestHandler> httpRequestHandlerProvider) {
    this.httpRequestHandlerProvider = httpRequestHandlerProvider;
  }

  @Override
  public RequestInterceptor get() {
    // Each call constructs a new RequestInterceptor; whether the handler is shared between them
    // depends only on what the provider returns.
    return new RequestInterceptor(httpRequestHandlerProvider.get());
  }

  public static RequestInterceptor_Factory create(
      Provider<HttpRequestHandler> httpRequestHandlerProvider) {
    return new RequestInterceptor_Factory(httpRequestHandlerProvider);
  }

  public static RequestInterceptor newInstance(HttpRequestHandler httpRequestHandler) {
    return new RequestInterceptor(httpRequestHandler);
  }
}
