/*
 * Members injector for the OB advanced order activity, which takes a PlaceOBBasicOrderPresenter
 * rather than an advanced one. On injection it pulls one presenter from its provider and passes it
 * through the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlaceOBBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceOBAdvancedOrderActivity_MembersInjector implements MembersInjector<PlaceOBAdvancedOrderActivity> {
  private final Provider<PlaceOBBasicOrderPresenter> presenterProvider;

  public PlaceOBAdvancedOrderActivity_MembersInjector(Provider<PlaceOBBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Wraps the constructor; the returned injector keeps this provider for its lifetime.
   */
  public static MembersInjector<PlaceOBAdvancedOrderActivity> create(Provider<PlaceOBBasicOrderPresenter> presenterProvider) {
    return new PlaceOBAdvancedOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlaceOBAdvancedOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
