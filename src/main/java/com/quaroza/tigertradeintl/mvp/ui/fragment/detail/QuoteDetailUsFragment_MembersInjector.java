/*
 * Wires a QuoteDetailUsFragment to a StockDetailPortPresenter, so the presenter name does not
 * follow the fragment name. The held provider is queried once per injectMembers call, and the
 * result goes to BaseInjectFragment_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPortPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuoteDetailUsFragment_MembersInjector implements MembersInjector<QuoteDetailUsFragment> {
  private final Provider<StockDetailPortPresenter> presenterProvider;

  public QuoteDetailUsFragment_MembersInjector(
      Provider<StockDetailPortPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<QuoteDetailUsFragment> create(
      Provider<StockDetailPortPresenter> presenterProvider) {
    return new QuoteDetailUsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QuoteDetailUsFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
