/*
 * Supplies a TradeDetailDistributionFragment with a TradeDetailDistributionPresenter. The injector
 * keeps one provider, and each injectMembers call fetches a presenter from it and hands that
 * presenter to BaseInjectFragment_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailDistributionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailDistributionFragment_MembersInjector implements MembersInjector<TradeDetailDistributionFragment> {
  private final Provider<TradeDetailDistributionPresenter> presenterProvider;

  public TradeDetailDistributionFragment_MembersInjector(
      Provider<TradeDetailDistributionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory producing the same injector as the constructor, exposed through the
   * MembersInjector interface.
   */
  public static MembersInjector<TradeDetailDistributionFragment> create(
      Provider<TradeDetailDistributionPresenter> presenterProvider) {
    return new TradeDetailDistributionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TradeDetailDistributionFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
