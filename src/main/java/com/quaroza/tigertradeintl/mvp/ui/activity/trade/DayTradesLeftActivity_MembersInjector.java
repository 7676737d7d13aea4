/*
 * Dagger members injector pairing the day-trades-left activity with a DayTradeLeftPresenter;
 * injection pulls one presenter from the stored provider and passes it to the base activity's
 * presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.DayTradeLeftPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DayTradesLeftActivity_MembersInjector implements MembersInjector<DayTradesLeftActivity> {
  private final Provider<DayTradeLeftPresenter> presenterProvider;

  public DayTradesLeftActivity_MembersInjector(Provider<DayTradeLeftPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DayTradesLeftActivity> create(Provider<DayTradeLeftPresenter> presenterProvider) {
    return new DayTradesLeftActivity_MembersInjector(presenterProvider);
  }

  /**
   * Only the presenter is set by this injector; the call has no effect beyond what the base setter
   * does with the value.
   */
  @Override
  public void injectMembers(DayTradesLeftActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
