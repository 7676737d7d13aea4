/*
 * Supplies a QuoteDetailHkFragment with a StockHKDetailPortPresenter. Each injectMembers call
 * draws a presenter from the provider kept at construction and forwards it to the common
 * base-fragment injection helper.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.StockHKDetailPortPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuoteDetailHkFragment_MembersInjector implements MembersInjector<QuoteDetailHkFragment> {
  private final Provider<StockHKDetailPortPresenter> presenterProvider;

  public QuoteDetailHkFragment_MembersInjector(
      Provider<StockHKDetailPortPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory equivalent to the constructor, returning the MembersInjector interface type.
   */
  public static MembersInjector<QuoteDetailHkFragment> create(
      Provider<StockHKDetailPortPresenter> presenterProvider) {
    return new QuoteDetailHkFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QuoteDetailHkFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
