/*
 * Injects a presenter of type P, bounded by IPresenter, into a BaseTradeDetailFragment<P>. The
 * stored Provider<P> is asked for a presenter on each injectMembers call, and the presenter is
 * handed to BaseInjectFragment_MembersInjector.injectSetPresenter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.base.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @param <P> The type of {@link IPresenter} associated with this fragment.
 */
public final class BaseTradeDetailFragment_MembersInjector<P extends IPresenter> implements MembersInjector<BaseTradeDetailFragment<P>> {
  private final Provider<P> presenterProvider;

  public BaseTradeDetailFragment_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * P is inferred from the provider argument, so the returned injector accepts only fragments
   * parameterised with that same presenter type.
   */
  public static <P extends IPresenter> MembersInjector<BaseTradeDetailFragment<P>> create(Provider<P> presenterProvider) {
    return new BaseTradeDetailFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseTradeDetailFragment<P> instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
