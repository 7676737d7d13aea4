/*
 * Gives a TradeDetailLv2Fragment its TradeDetailLv2Presenter. The provider held from construction
 * is read on each injectMembers call, and the presenter is routed through the shared base-fragment
 * injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailLv2Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeDetailLv2Fragment_MembersInjector implements MembersInjector<TradeDetailLv2Fragment> {
  private final Provider<TradeDetailLv2Presenter> presenterProvider;

  public TradeDetailLv2Fragment_MembersInjector(Provider<TradeDetailLv2Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TradeDetailLv2Fragment> create(Provider<TradeDetailLv2Presenter> presenterProvider) {
    return new TradeDetailLv2Fragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TradeDetailLv2Fragment instance) {
    // The presenter is obtained at injection time, so its identity depends on the provider's
    // binding.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
