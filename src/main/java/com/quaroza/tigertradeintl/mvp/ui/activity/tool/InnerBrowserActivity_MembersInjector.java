/*
 * Injects the inner-browser activity with its presenter by delegating to the shared base activity
 * injector, using a Dagger provider held since construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.InnerBrowserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InnerBrowserActivity_MembersInjector implements MembersInjector<InnerBrowserActivity> {
  private final Provider<InnerBrowserPresenter> presenterProvider;

  public InnerBrowserActivity_MembersInjector(Provider<InnerBrowserPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InnerBrowserActivity> create(Provider<InnerBrowserPresenter> presenterProvider) {
    return new InnerBrowserActivity_MembersInjector(presenterProvider);
  }

  /**
   * The activity must already be constructed; its presenter comes from a single provider get()
   * made during this call.
   */
  @Override
  public void injectMembers(InnerBrowserActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
