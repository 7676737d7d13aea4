/*
 * Injects a CompanyActionPresenter into a CompanyActionActivity. The provider is stored untouched
 * and is read only when injectMembers is called. injectMembers forwards the activity and the
 * presenter it obtained to BaseInjectActivity_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.CompanyActionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyActionActivity_MembersInjector implements MembersInjector<CompanyActionActivity> {
  private final Provider<CompanyActionPresenter> presenterProvider;

  public CompanyActionActivity_MembersInjector(Provider<CompanyActionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CompanyActionActivity instance) {
    // Presenter lookup and assignment happen in one step here. The activity passed in receives
    // whatever the provider yields at that moment.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CompanyActionActivity> create(
      Provider<CompanyActionPresenter> presenterProvider) {
    return new CompanyActionActivity_MembersInjector(presenterProvider);
  }
}
