/*
 * Supplies a VerifyEmailContract.View by passing the VerifyEmailActivity from its provider to the
 * module's provideView. The module and provider are captured once. Each get call fetches the
 * activity anew and reruns provideView, since this class keeps no result.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract;
import com.quaroza.tigertradeintl.mvp.ui.activity.me.VerifyEmailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerifyEmailActivityModule_ProvideViewFactory implements Factory<VerifyEmailContract.View> {
  private final VerifyEmailActivityModule module;

  private final Provider<VerifyEmailActivity> activityProvider;

  public VerifyEmailActivityModule_ProvideViewFactory(
      VerifyEmailActivityModule module, Provider<VerifyEmailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public VerifyEmailContract.View get() {
    return provideView(module, activityProvider.get());
  }

  public static VerifyEmailActivityModule_ProvideViewFactory create(
      VerifyEmailActivityModule module, Provider<VerifyEmailActivity> activityProvider) {
    return new VerifyEmailActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static VerifyEmailContract.View provideView(
      VerifyEmailActivityModule instance, VerifyEmailActivity activity) {
    // checkNotNull turns a null from provideView into a NullPointerException with this message, so
    // injection fails here rather than later at first use.
    return Preconditions.checkNotNull(instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
