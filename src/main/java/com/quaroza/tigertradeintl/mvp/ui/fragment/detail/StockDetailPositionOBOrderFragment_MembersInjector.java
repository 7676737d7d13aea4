/*
 * Gives a StockDetailPositionOBOrderFragment its StockDetailPositionOBOrderPresenter. The single
 * provider stored by the constructor is consulted on each injectMembers call, and the presenter
 * obtained there is passed to the base-fragment injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPositionOBOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockDetailPositionOBOrderFragment_MembersInjector implements MembersInjector<StockDetailPositionOBOrderFragment> {
  private final Provider<StockDetailPositionOBOrderPresenter> presenterProvider;

  public StockDetailPositionOBOrderFragment_MembersInjector(
      Provider<StockDetailPositionOBOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StockDetailPositionOBOrderFragment> create(
      Provider<StockDetailPositionOBOrderPresenter> presenterProvider) {
    return new StockDetailPositionOBOrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StockDetailPositionOBOrderFragment instance) {
    // get() is evaluated per call, so each injected fragment receives whatever its provider
    // returns at that moment.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
