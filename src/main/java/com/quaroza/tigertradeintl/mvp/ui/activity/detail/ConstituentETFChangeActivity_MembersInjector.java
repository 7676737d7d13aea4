/*
 * Injects a ConstituentETFChangePresenter into a ConstituentETFChangeActivity. The stored provider
 * is consulted once per injectMembers call. The presenter it returns is installed on the activity
 * by BaseInjectActivity_MembersInjector.injectSetPresenter rather than by a field write in this
 * class.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentETFChangePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConstituentETFChangeActivity_MembersInjector implements MembersInjector<ConstituentETFChangeActivity> {
  /**
   * Kept final and reused for every activity this injector handles.
   */
  private final Provider<ConstituentETFChangePresenter> presenterProvider;

  public ConstituentETFChangeActivity_MembersInjector(
      Provider<ConstituentETFChangePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConstituentETFChangeActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ConstituentETFChangeActivity> create(
      Provider<ConstituentETFChangePresenter> presenterProvider) {
    return new ConstituentETFChangeActivity_MembersInjector(presenterProvider);
  }
}
