/*
 * Wires a HomeTradeFragment to a HomeTradePresenter. The held provider is queried once per
 * injectMembers call, and the result goes to the shared base-fragment injection helper rather than
 * being assigned here.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HomeTradePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeTradeFragment_MembersInjector implements MembersInjector<HomeTradeFragment> {
  private final Provider<HomeTradePresenter> presenterProvider;

  public HomeTradeFragment_MembersInjector(Provider<HomeTradePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeTradeFragment> create(Provider<HomeTradePresenter> presenterProvider) {
    return new HomeTradeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeTradeFragment instance) {
    // A separate get() happens for each fragment instance, so injecting twice requests two
    // presenters from the provider.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
