/*
 * Builds WatchlistSearchPresenter instances for a Dagger graph by pairing a view and a model taken
 * from two providers. The graph holds the factory returned by create and calls get when it needs a
 * presenter. newInstance takes the two objects directly and skips the providers.
 */
package com.quaroza.tigertradeintl.mvp.presenter;

import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchlistSearchPresenter_Factory implements Factory<WatchlistSearchPresenter> {
  private final Provider<WatchlistSearchContract.View> rootViewProvider;

  private final Provider<WatchlistSearchContract.Model> modelProvider;

  public WatchlistSearchPresenter_Factory(
      Provider<WatchlistSearchContract.View> rootViewProvider,
      Provider<WatchlistSearchContract.Model> modelProvider) {
    this.rootViewProvider = rootViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public WatchlistSearchPresenter get() {
    // Each call constructs a new presenter and asks both providers again, view first and then
    // model. Whether the view or model is shared between presenters is decided by the providers,
    // not here.
    return new WatchlistSearchPresenter(rootViewProvider.get(), modelProvider.get());
  }

  public static WatchlistSearchPresenter_Factory create(
      Provider<WatchlistSearchContract.View> rootViewProvider,
      Provider<WatchlistSearchContract.Model> modelProvider) {
    return new WatchlistSearchPresenter_Factory(rootViewProvider, modelProvider);
  }

  public static WatchlistSearchPresenter newInstance(
      WatchlistSearchContract.View rootView, WatchlistSearchContract.Model model) {
    return new WatchlistSearchPresenter(rootView, model);
  }
}
