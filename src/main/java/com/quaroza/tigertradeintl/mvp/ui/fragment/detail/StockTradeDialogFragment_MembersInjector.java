/*
 * Connects a StockTradeDialogFragment with a StockTradeDialogPresenter. The stored provider is
 * asked for a presenter on each injectMembers call, and the presenter is forwarded to the
 * base-fragment injector instead of being set here.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.StockTradeDialogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockTradeDialogFragment_MembersInjector implements MembersInjector<StockTradeDialogFragment> {
  private final Provider<StockTradeDialogPresenter> presenterProvider;

  public StockTradeDialogFragment_MembersInjector(
      Provider<StockTradeDialogPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StockTradeDialogFragment> create(
      Provider<StockTradeDialogPresenter> presenterProvider) {
    return new StockTradeDialogFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StockTradeDialogFragment instance) {
    // One provider lookup per injection, so a fragment injected again gets a freshly requested
    // presenter.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
