/*
 * Gives a PriceAlertDetailActivity its PriceAlertDetailPresenter. Construction records the
 * provider only, and injectMembers obtains the presenter and relies on the base-activity setter to
 * store it. This class adds no logic beyond choosing the presenter type.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PriceAlertDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PriceAlertDetailActivity_MembersInjector implements MembersInjector<PriceAlertDetailActivity> {
  private final Provider<PriceAlertDetailPresenter> presenterProvider;

  public PriceAlertDetailActivity_MembersInjector(Provider<PriceAlertDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PriceAlertDetailActivity instance) {
    // The activity comes first and the presenter second, matching the shared setter's parameter
    // order.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<PriceAlertDetailActivity> create(
      Provider<PriceAlertDetailPresenter> presenterProvider) {
    return new PriceAlertDetailActivity_MembersInjector(presenterProvider);
  }
}
