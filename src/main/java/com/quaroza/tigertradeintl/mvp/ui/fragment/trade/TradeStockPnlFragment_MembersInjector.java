/*
 * Dagger members injector for the stock P&L fragment: it keeps the presenter provider it was built
 * with, and each injectMembers call takes a presenter from that provider and hands it to the
 * fragment.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.TradeStockPnlPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeStockPnlFragment_MembersInjector implements MembersInjector<TradeStockPnlFragment> {
  private final Provider<TradeStockPnlPresenter> presenterProvider;

  public TradeStockPnlFragment_MembersInjector(Provider<TradeStockPnlPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TradeStockPnlFragment> create(
      Provider<TradeStockPnlPresenter> presenterProvider) {
    return new TradeStockPnlFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TradeStockPnlFragment instance) {
    // The presenter goes through the base fragment's static injector, so the setter it uses
    // belongs to the base class.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
