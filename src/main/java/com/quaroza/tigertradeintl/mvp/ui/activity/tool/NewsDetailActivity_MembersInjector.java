/*
 * Supplies the news-detail activity with a presenter: the provider passed to the constructor or to
 * create is queried on each injectMembers call, and the result is set through the base activity
 * injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.NewsDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  private final Provider<NewsDetailPresenter> presenterProvider;

  public NewsDetailActivity_MembersInjector(Provider<NewsDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that simply wraps the constructor with the same provider.
   */
  public static MembersInjector<NewsDetailActivity> create(Provider<NewsDetailPresenter> presenterProvider) {
    return new NewsDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
