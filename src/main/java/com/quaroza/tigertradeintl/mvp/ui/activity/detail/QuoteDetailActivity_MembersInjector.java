/*
 * Wires a QuoteDetailPresenter into a QuoteDetailActivity. injectMembers pulls one presenter from
 * the stored provider and passes it with the activity to
 * BaseInjectActivity_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.QuoteDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuoteDetailActivity_MembersInjector implements MembersInjector<QuoteDetailActivity> {
  /**
   * This field is final and shared across injections, so the injector itself holds no state tied
   * to any one activity.
   */
  private final Provider<QuoteDetailPresenter> presenterProvider;

  public QuoteDetailActivity_MembersInjector(Provider<QuoteDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(QuoteDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<QuoteDetailActivity> create(
      Provider<QuoteDetailPresenter> presenterProvider) {
    return new QuoteDetailActivity_MembersInjector(presenterProvider);
  }
}
