/*
 * Supplies an OptionFundamentalActivity with an OptionDetailPresenter, a presenter type whose name
 * differs from the activity's. The provider is stored at construction and read when injectMembers
 * runs, and the base-activity setter performs the assignment.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionFundamentalActivity_MembersInjector implements MembersInjector<OptionFundamentalActivity> {
  /**
   * The field, the constructor and create all use OptionDetailPresenter and must change together
   * if the type does.
   */
  private final Provider<OptionDetailPresenter> presenterProvider;

  public OptionFundamentalActivity_MembersInjector(Provider<OptionDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OptionFundamentalActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<OptionFundamentalActivity> create(
      Provider<OptionDetailPresenter> presenterProvider) {
    return new OptionFundamentalActivity_MembersInjector(presenterProvider);
  }
}
