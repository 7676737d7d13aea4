/*
 * Supplies a VerifyEmailContract.Model by fetching a VerifyEmailModel from its provider and
 * letting the module's provideModel turn it into the contract type. Both collaborators are stored
 * at construction and get caches nothing, so the provider and module are consulted on every call.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract;
import com.quaroza.tigertradeintl.mvp.model.VerifyEmailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerifyEmailActivityModule_ProvideModelFactory implements Factory<VerifyEmailContract.Model> {
  private final VerifyEmailActivityModule module;

  private final Provider<VerifyEmailModel> modelProvider;

  public VerifyEmailActivityModule_ProvideModelFactory(
      VerifyEmailActivityModule module, Provider<VerifyEmailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public VerifyEmailContract.Model get() {
    return provideModel(module, modelProvider.get());
  }

  public static VerifyEmailActivityModule_ProvideModelFactory create(
      VerifyEmailActivityModule module, Provider<VerifyEmailModel> modelProvider) {
    return new VerifyEmailActivityModule_ProvideModelFactory(module, modelProvider);
  }

  public static VerifyEmailContract.Model provideModel(
      VerifyEmailActivityModule instance, VerifyEmailModel model) {
    // The static form lets callers that already hold a VerifyEmailModel skip the provider. A null
    // result still throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
