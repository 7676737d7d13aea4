/*
 * Supplies a WatchlistSearchContract.View by handing the WatchlistSearchActivity from its provider
 * to the module's provideView. The factory only holds the module and the activity provider and
 * stores no view, so each get call fetches the activity again and calls provideView again.
 */
package com.quaroza.tigertradeintl.di.module.activities;

import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract;
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.WatchlistSearchActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WatchlistSearchActivityModule_ProvideViewFactory implements Factory<WatchlistSearchContract.View> {
  private final WatchlistSearchActivityModule module;

  private final Provider<WatchlistSearchActivity> activityProvider;

  public WatchlistSearchActivityModule_ProvideViewFactory(
      WatchlistSearchActivityModule module, Provider<WatchlistSearchActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public WatchlistSearchContract.View get() {
    // Goes through the static provideView rather than calling the module directly, so the null
    // check below also runs on this path.
    return provideView(module, activityProvider.get());
  }

  public static WatchlistSearchActivityModule_ProvideViewFactory create(
      WatchlistSearchActivityModule module, Provider<WatchlistSearchActivity> activityProvider) {
    return new WatchlistSearchActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static WatchlistSearchContract.View provideView(
      WatchlistSearchActivityModule instance, WatchlistSearchActivity activity) {
    // A null view from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
