/*
 * Injects a presenter of any IPresenter subtype P into a BaseQuoteDetailFragment<P>. One
 * Provider<P> is held, and each injectMembers call forwards its current value to the base-fragment
 * injector, so the same injector code serves every concrete P.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.base.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @param <P> The kind of presenter associated with this fragment.
 */
public final class BaseQuoteDetailFragment_MembersInjector<P extends IPresenter> implements MembersInjector<BaseQuoteDetailFragment<P>> {
  private final Provider<P> presenterProvider;

  public BaseQuoteDetailFragment_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Generic factory. P is inferred from the provider argument, so the fragment's type argument
   * must match the provider's type.
   */
  public static <P extends IPresenter> MembersInjector<BaseQuoteDetailFragment<P>> create(Provider<P> presenterProvider) {
    return new BaseQuoteDetailFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseQuoteDetailFragment<P> instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
