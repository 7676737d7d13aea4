/*
 * Injects a RelativeValuationPresenter into a RelativeValuationActivity. The provider given to the
 * constructor or create is kept and read in injectMembers. The presenter it returns is attached
 * through the setter in BaseInjectActivity_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.RelativeValuationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelativeValuationActivity_MembersInjector implements MembersInjector<RelativeValuationActivity> {
  private final Provider<RelativeValuationPresenter> presenterProvider;

  public RelativeValuationActivity_MembersInjector(Provider<RelativeValuationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RelativeValuationActivity instance) {
    // The provider runs at this point, not when the injector is built.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<RelativeValuationActivity> create(
      Provider<RelativeValuationPresenter> presenterProvider) {
    return new RelativeValuationActivity_MembersInjector(presenterProvider);
  }
}
