/*
 * Hands an InfoCenterDetailActivity its InfoCenterDetailPresenter, and only the provider is
 * stored. Each injectMembers call fetches a presenter and lets
 * BaseInjectActivity_MembersInjector.injectSetPresenter attach it to the activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.InfoCenterDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoCenterDetailActivity_MembersInjector implements MembersInjector<InfoCenterDetailActivity> {
  private final Provider<InfoCenterDetailPresenter> presenterProvider;

  public InfoCenterDetailActivity_MembersInjector(Provider<InfoCenterDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InfoCenterDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Equivalent to the constructor: it wraps the provider without reading it, so building the
   * injector creates no presenter.
   */
  public static MembersInjector<InfoCenterDetailActivity> create(
      Provider<InfoCenterDetailPresenter> presenterProvider) {
    return new InfoCenterDetailActivity_MembersInjector(presenterProvider);
  }
}
