/*
 * Members injector for the deposit and withdrawal record activity: it is constructed with a
 * provider of its presenter, and on each injectMembers call it obtains one presenter and sets it
 * via the base activity injector's static setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.DepositWithdrawalRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositWithdrawalRecordActivity_MembersInjector implements MembersInjector<DepositWithdrawalRecordActivity> {
  /**
   * Final and set once in the constructor, so one injector always draws from the same provider.
   */
  private final Provider<DepositWithdrawalRecordPresenter> presenterProvider;

  public DepositWithdrawalRecordActivity_MembersInjector(Provider<DepositWithdrawalRecordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DepositWithdrawalRecordActivity> create(Provider<DepositWithdrawalRecordPresenter> presenterProvider) {
    return new DepositWithdrawalRecordActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DepositWithdrawalRecordActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
