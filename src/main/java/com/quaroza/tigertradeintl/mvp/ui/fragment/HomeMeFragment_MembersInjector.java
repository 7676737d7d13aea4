/*
 * Injects a HomeMePresenter into a HomeMeFragment. The injector stores one provider and, for each
 * fragment passed to injectMembers, forwards a presenter from that provider to
 * BaseInjectFragment_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HomeMePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMeFragment_MembersInjector implements MembersInjector<HomeMeFragment> {
  private final Provider<HomeMePresenter> presenterProvider;

  public HomeMeFragment_MembersInjector(Provider<HomeMePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the same effect as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<HomeMeFragment> create(Provider<HomeMePresenter> presenterProvider) {
    return new HomeMeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeMeFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
