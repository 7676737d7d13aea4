/*
 * Connects a ConstituentETFActivity to a ConstituentETFPresenter for Dagger. The only state is the
 * final provider field. injectMembers reads it and passes the presenter on to the same
 * base-activity setter the other activity injectors here use.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentETFPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConstituentETFActivity_MembersInjector implements MembersInjector<ConstituentETFActivity> {
  private final Provider<ConstituentETFPresenter> presenterProvider;

  public ConstituentETFActivity_MembersInjector(Provider<ConstituentETFPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConstituentETFActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Returns a new injector on each call, and the provider is not invoked until injection.
   */
  public static MembersInjector<ConstituentETFActivity> create(
      Provider<ConstituentETFPresenter> presenterProvider) {
    return new ConstituentETFActivity_MembersInjector(presenterProvider);
  }
}
