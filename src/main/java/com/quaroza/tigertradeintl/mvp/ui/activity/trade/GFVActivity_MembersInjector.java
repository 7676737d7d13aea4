/*
 * Dagger members injector for GFVActivity, setting a GFVPresenter obtained from its provider
 * through the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.GFVPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GFVActivity_MembersInjector implements MembersInjector<GFVActivity> {
  private final Provider<GFVPresenter> presenterProvider;

  public GFVActivity_MembersInjector(Provider<GFVPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GFVActivity> create(Provider<GFVPresenter> presenterProvider) {
    return new GFVActivity_MembersInjector(presenterProvider);
  }

  /**
   * One provider get() per injected instance; the injected activity is not returned or otherwise
   * changed by this method.
   */
  @Override
  public void injectMembers(GFVActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
