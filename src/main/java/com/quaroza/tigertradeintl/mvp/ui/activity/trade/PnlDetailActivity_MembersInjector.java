/*
 * Members injector for the PnlDetail activity, holding a PnlDetailPresenter provider and
 * forwarding one provided presenter per call to the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PnlDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PnlDetailActivity_MembersInjector implements MembersInjector<PnlDetailActivity> {
  private final Provider<PnlDetailPresenter> presenterProvider;

  public PnlDetailActivity_MembersInjector(Provider<PnlDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PnlDetailActivity> create(Provider<PnlDetailPresenter> presenterProvider) {
    return new PnlDetailActivity_MembersInjector(presenterProvider);
  }

  /**
   * The presenter is fetched inside this call rather than at construction, so the provider is
   * consulted only when an activity is injected.
   */
  @Override
  public void injectMembers(PnlDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
