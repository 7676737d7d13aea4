/*
 * Injects an OptionTradeDetailPresenter into an OptionTradeDetailActivity. The single provider
 * field is filled once and read on every injectMembers call. That call hands the activity and the
 * presenter to BaseInjectActivity_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OptionTradeDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionTradeDetailActivity_MembersInjector implements MembersInjector<OptionTradeDetailActivity> {
  private final Provider<OptionTradeDetailPresenter> presenterProvider;

  public OptionTradeDetailActivity_MembersInjector(Provider<OptionTradeDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OptionTradeDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Builds a new injector around the given provider, and no presenter is requested until
   * injection.
   */
  public static MembersInjector<OptionTradeDetailActivity> create(
      Provider<OptionTradeDetailPresenter> presenterProvider) {
    return new OptionTradeDetailActivity_MembersInjector(presenterProvider);
  }
}
