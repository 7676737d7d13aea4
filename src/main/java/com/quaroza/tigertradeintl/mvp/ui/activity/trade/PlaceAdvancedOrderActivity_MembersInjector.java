/*
 * Dagger members injector for the advanced order activity; it reuses PlaceBasicOrderPresenter as
 * the presenter type. Each injectMembers call obtains one presenter from the provider and hands it
 * to the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlaceBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceAdvancedOrderActivity_MembersInjector implements MembersInjector<PlaceAdvancedOrderActivity> {
  private final Provider<PlaceBasicOrderPresenter> presenterProvider;

  public PlaceAdvancedOrderActivity_MembersInjector(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaceAdvancedOrderActivity> create(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    return new PlaceAdvancedOrderActivity_MembersInjector(presenterProvider);
  }

  /**
   * The activity must already be constructed; injection only sets its presenter.
   */
  @Override
  public void injectMembers(PlaceAdvancedOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
