/*
 * Injects an OptionTradeDetailTimelyPresenter into an OptionTradeDetailTimelyFragment. The stored
 * provider is read on each injectMembers call, and the presenter is handed to the base-fragment
 * injector's injectSetPresenter rather than assigned in this class.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionTradeDetailTimelyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionTradeDetailTimelyFragment_MembersInjector implements MembersInjector<OptionTradeDetailTimelyFragment> {
  private final Provider<OptionTradeDetailTimelyPresenter> presenterProvider;

  public OptionTradeDetailTimelyFragment_MembersInjector(
      Provider<OptionTradeDetailTimelyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OptionTradeDetailTimelyFragment> create(
      Provider<OptionTradeDetailTimelyPresenter> presenterProvider) {
    return new OptionTradeDetailTimelyFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OptionTradeDetailTimelyFragment instance) {
    // The presenter is fetched lazily here, so whether it is new or shared comes from how the
    // provider is bound.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
