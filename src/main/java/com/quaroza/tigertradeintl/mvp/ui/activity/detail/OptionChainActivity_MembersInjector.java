/*
 * Gives an OptionChainActivity its OptionChainPresenter by reading the stored provider in
 * injectMembers. The result is passed to BaseInjectActivity_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionChainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionChainActivity_MembersInjector implements MembersInjector<OptionChainActivity> {
  private final Provider<OptionChainPresenter> presenterProvider;

  public OptionChainActivity_MembersInjector(Provider<OptionChainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OptionChainActivity instance) {
    // The provider decides whether the presenter is shared. A new injectMembers call may receive
    // the same instance or a different one.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<OptionChainActivity> create(
      Provider<OptionChainPresenter> presenterProvider) {
    return new OptionChainActivity_MembersInjector(presenterProvider);
  }
}
