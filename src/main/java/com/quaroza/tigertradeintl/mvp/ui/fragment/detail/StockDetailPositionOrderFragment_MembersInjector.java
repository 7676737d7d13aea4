/*
 * Injects a StockDetailPositionOrderPresenter into a StockDetailPositionOrderFragment. The
 * provider captured at construction supplies one presenter per injectMembers call, and that
 * presenter is delegated to the shared BaseInjectFragment_MembersInjector.injectSetPresenter
 * helper.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPositionOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockDetailPositionOrderFragment_MembersInjector implements MembersInjector<StockDetailPositionOrderFragment> {
  private final Provider<StockDetailPositionOrderPresenter> presenterProvider;

  public StockDetailPositionOrderFragment_MembersInjector(
      Provider<StockDetailPositionOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory equivalent to the constructor, typed as
   * MembersInjector<StockDetailPositionOrderFragment>.
   */
  public static MembersInjector<StockDetailPositionOrderFragment> create(
      Provider<StockDetailPositionOrderPresenter> presenterProvider) {
    return new StockDetailPositionOrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StockDetailPositionOrderFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
