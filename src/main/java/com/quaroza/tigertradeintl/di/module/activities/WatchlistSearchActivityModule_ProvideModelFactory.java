/*
 * Supplies a WatchlistSearchContract.Model: get takes a WatchlistSearchModel from its provider and
 * returns whatever the module's provideModel makes of it. The module and provider are stored at
 * construction and never replaced. No result is kept, so each get call repeats the lookup and the
 * module call.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract;
import com.quaroza.tigertradeintl.mvp.model.WatchlistSearchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WatchlistSearchActivityModule_ProvideModelFactory implements Factory<WatchlistSearchContract.Model> {
  private final WatchlistSearchActivityModule module;

  private final Provider<WatchlistSearchModel> modelProvider;

  public WatchlistSearchActivityModule_ProvideModelFactory(
      WatchlistSearchActivityModule module, Provider<WatchlistSearchModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public WatchlistSearchContract.Model get() {
    return provideModel(module, modelProvider.get());
  }

  public static WatchlistSearchActivityModule_ProvideModelFactory create(
      WatchlistSearchActivityModule module, Provider<WatchlistSearchModel> modelProvider) {
    return new WatchlistSearchActivityModule_ProvideModelFactory(module, modelProvider);
  }

  public static WatchlistSearchContract.Model provideModel(
      WatchlistSearchActivityModule instance, WatchlistSearchModel model) {
    // get and direct callers both use this helper. A null from the module throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
