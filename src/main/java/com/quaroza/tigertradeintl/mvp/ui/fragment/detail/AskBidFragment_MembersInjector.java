/*
 * Gives an AskBidFragment its AskBidPresenter. The provider kept from construction is read on each
 * injectMembers call, and the presenter is passed to the base-fragment injector's
 * injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.AskBidPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskBidFragment_MembersInjector implements MembersInjector<AskBidFragment> {
  private final Provider<AskBidPresenter> presenterProvider;

  public AskBidFragment_MembersInjector(Provider<AskBidPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory returning the injector as MembersInjector<AskBidFragment>, which is equivalent to
   * calling the constructor.
   */
  public static MembersInjector<AskBidFragment> create(Provider<AskBidPresenter> presenterProvider) {
    return new AskBidFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AskBidFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
