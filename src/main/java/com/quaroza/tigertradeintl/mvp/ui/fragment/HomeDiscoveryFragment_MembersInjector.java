/*
 * Supplies a HomeDiscoveryFragment with its HomeDiscoveryPresenter under Dagger's MembersInjector
 * contract. The provider passed to the constructor is kept, and each injectMembers call draws a
 * presenter from it and hands that presenter to the base-fragment injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HomeDiscoveryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeDiscoveryFragment_MembersInjector implements MembersInjector<HomeDiscoveryFragment> {
  private final Provider<HomeDiscoveryPresenter> presenterProvider;

  public HomeDiscoveryFragment_MembersInjector(Provider<HomeDiscoveryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeDiscoveryFragment> create(Provider<HomeDiscoveryPresenter> presenterProvider) {
    return new HomeDiscoveryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeDiscoveryFragment instance) {
    // get() runs on every injection, so whether fragments share one presenter depends on the
    // binding behind the provider.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
