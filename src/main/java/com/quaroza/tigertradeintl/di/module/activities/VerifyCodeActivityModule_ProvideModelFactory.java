/*
 * Supplies a VerifyCodeContract.Model by taking a VerifyCodeModel from its provider and handing it
 * to the module's provideModel, whose return value becomes the binding. The module and provider
 * are fixed at construction and nothing is cached, so each get call repeats both steps.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract;
import com.quaroza.tigertradeintl.mvp.model.VerifyCodeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerifyCodeActivityModule_ProvideModelFactory implements Factory<VerifyCodeContract.Model> {
  private final VerifyCodeActivityModule module;

  private final Provider<VerifyCodeModel> modelProvider;

  public VerifyCodeActivityModule_ProvideModelFactory(
      VerifyCodeActivityModule module, Provider<VerifyCodeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public VerifyCodeContract.Model get() {
    return provideModel(module, modelProvider.get());
  }

  public static VerifyCodeActivityModule_ProvideModelFactory create(
      VerifyCodeActivityModule module, Provider<VerifyCodeModel> modelProvider) {
    return new VerifyCodeActivityModule_ProvideModelFactory(module, modelProvider);
  }

  public static VerifyCodeContract.Model provideModel(
      VerifyCodeActivityModule instance, VerifyCodeModel model) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of letting the null reach callers.
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
