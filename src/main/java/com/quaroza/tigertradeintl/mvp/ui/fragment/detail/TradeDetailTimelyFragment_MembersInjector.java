/*
 * Injects a TradeDetailTimelyPresenter into a TradeDetailTimelyFragment. Each injectMembers call
 * draws a presenter from the provider stored at construction and passes it to the base-fragment
 * injector's injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailTimelyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailTimelyFragment_MembersInjector implements MembersInjector<TradeDetailTimelyFragment> {
  private final Provider<TradeDetailTimelyPresenter> presenterProvider;

  public TradeDetailTimelyFragment_MembersInjector(
      Provider<TradeDetailTimelyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory with the same effect as the constructor, typed as
   * MembersInjector<TradeDetailTimelyFragment>.
   */
  public static MembersInjector<TradeDetailTimelyFragment> create(
      Provider<TradeDetailTimelyPresenter> presenterProvider) {
    return new TradeDetailTimelyFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TradeDetailTimelyFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
