/*
 * Gives the dividend-record activity its presenter. The injector keeps the provider it was built
 * with and, for every activity passed in, calls get() once and forwards the result to the base
 * activity injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.DividendRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DividendRecordActivity_MembersInjector implements MembersInjector<DividendRecordActivity> {
  private final Provider<DividendRecordPresenter> presenterProvider;

  public DividendRecordActivity_MembersInjector(Provider<DividendRecordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Equivalent to calling the constructor; the result is returned as the MembersInjector interface
   * type.
   */
  public static MembersInjector<DividendRecordActivity> create(Provider<DividendRecordPresenter> presenterProvider) {
    return new DividendRecordActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DividendRecordActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
