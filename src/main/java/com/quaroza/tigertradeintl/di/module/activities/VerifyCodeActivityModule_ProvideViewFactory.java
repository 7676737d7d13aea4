/*
 * Supplies a VerifyCodeContract.View by passing the VerifyCodeActivity from its provider to the
 * module's provideView and returning that result. The module and activity provider are set once at
 * construction. get does no caching, so every call asks the provider for the activity again.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract;
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.VerifyCodeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerifyCodeActivityModule_ProvideViewFactory implements Factory<VerifyCodeContract.View> {
  private final VerifyCodeActivityModule module;

  private final Provider<VerifyCodeActivity> activityProvider;

  public VerifyCodeActivityModule_ProvideViewFactory(
      VerifyCodeActivityModule module, Provider<VerifyCodeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public VerifyCodeContract.View get() {
    return provideView(module, activityProvider.get());
  }

  public static VerifyCodeActivityModule_ProvideViewFactory create(
      VerifyCodeActivityModule module, Provider<VerifyCodeActivity> activityProvider) {
    return new VerifyCodeActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static VerifyCodeContract.View provideView(
      VerifyCodeActivityModule instance, VerifyCodeActivity activity) {
    // Rejects a null view at once: checkNotNull throws NullPointerException carrying this message,
    // so the view binding handed downstream is never null.
    return Preconditions.checkNotNull(instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
