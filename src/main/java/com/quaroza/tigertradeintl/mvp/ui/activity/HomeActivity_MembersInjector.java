/*
 * Supplies a HomeActivity with its HomePresenter. injectMembers fetches a presenter from the
 * stored provider and passes it, together with the activity, to the shared setter in
 * BaseInjectActivity_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // The provider is queried on every injection, so injecting the same activity twice triggers a
    // second presenter lookup.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> presenterProvider) {
    return new HomeActivity_MembersInjector(presenterProvider);
  }
}
