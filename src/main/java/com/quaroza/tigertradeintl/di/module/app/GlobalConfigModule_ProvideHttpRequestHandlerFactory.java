/*
 * Supplies the HttpRequestHandler by calling the module's provideHttpRequestHandler. That method
 * takes no inputs, so this factory holds the module and no providers. Each get call invokes the
 * module method again, and nothing is cached here.
 */
package com.quaroza.tigertradeintl.di.module.app;

import com.quaroza.tigertradeintl.http.base.interceptor.HttpRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalConfigModule_ProvideHttpRequestHandlerFactory implements Factory<HttpRequestHandler> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideHttpRequestHandlerFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public HttpRequestHandler get() {
    return provideHttpRequestHandler(module);
  }

  public static GlobalConfigModule_ProvideHttpRequestHandlerFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideHttpRequestHandlerFactory(module);
  }

  public static HttpRequestHandler provideHttpRequestHandler(GlobalConfigModule instance) {
    // A null handler from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideHttpRequestHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
