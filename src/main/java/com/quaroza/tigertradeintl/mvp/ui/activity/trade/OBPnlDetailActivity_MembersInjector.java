/*
 * Members injector for the OBPnlDetail activity that stores an OBPnlDetailPresenter provider and,
 * on injection, passes one presenter from it to the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OBPnlDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OBPnlDetailActivity_MembersInjector implements MembersInjector<OBPnlDetailActivity> {
  private final Provider<OBPnlDetailPresenter> presenterProvider;

  public OBPnlDetailActivity_MembersInjector(Provider<OBPnlDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory mirroring the constructor; callers get the injector typed as MembersInjector,
   * with the provider kept for its lifetime.
   */
  public static MembersInjector<OBPnlDetailActivity> create(Provider<OBPnlDetailPresenter> presenterProvider) {
    return new OBPnlDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OBPnlDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
