/*
 * Gives an OptionDetailFragment its OptionDetailPresenter. The injector keeps a single provider,
 * and each call to injectMembers obtains a presenter from it and forwards that presenter to
 * BaseInjectFragment_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionDetailFragment_MembersInjector implements MembersInjector<OptionDetailFragment> {
  private final Provider<OptionDetailPresenter> presenterProvider;

  public OptionDetailFragment_MembersInjector(Provider<OptionDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OptionDetailFragment> create(
      Provider<OptionDetailPresenter> presenterProvider) {
    return new OptionDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OptionDetailFragment instance) {
    // One get() per fragment instance means repeated injection requests a presenter each time.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
