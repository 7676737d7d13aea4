/*
 * Connects an OptionDetailPositionOrderFragment with an OptionDetailPositionOrderPresenter. The
 * provider passed in at construction stays fixed, and every injectMembers call pulls a presenter
 * from it and routes the presenter through the shared base-fragment injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPositionOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionDetailPositionOrderFragment_MembersInjector implements MembersInjector<OptionDetailPositionOrderFragment> {
  private final Provider<OptionDetailPositionOrderPresenter> presenterProvider;

  public OptionDetailPositionOrderFragment_MembersInjector(
      Provider<OptionDetailPositionOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the same result as the constructor, typed as
   * MembersInjector<OptionDetailPositionOrderFragment>.
   */
  public static MembersInjector<OptionDetailPositionOrderFragment> create(
      Provider<OptionDetailPositionOrderPresenter> presenterProvider) {
    return new OptionDetailPositionOrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OptionDetailPositionOrderFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
