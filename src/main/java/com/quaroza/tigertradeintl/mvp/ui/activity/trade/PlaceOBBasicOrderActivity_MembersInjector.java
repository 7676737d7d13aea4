/*
 * Dagger members injector for the OB basic order activity: it holds a PlaceOBBasicOrderPresenter
 * provider, also the presenter type of the OB advanced order injector, and sets one presenter per
 * injectMembers call via the base activity injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlaceOBBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceOBBasicOrderActivity_MembersInjector implements MembersInjector<PlaceOBBasicOrderActivity> {
  private final Provider<PlaceOBBasicOrderPresenter> presenterProvider;

  public PlaceOBBasicOrderActivity_MembersInjector(Provider<PlaceOBBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaceOBBasicOrderActivity> create(Provider<PlaceOBBasicOrderPresenter> presenterProvider) {
    return new PlaceOBBasicOrderActivity_MembersInjector(presenterProvider);
  }

  /**
   * get() is called on every invocation, so injecting twice queries the provider twice.
   */
  @Override
  public void injectMembers(PlaceOBBasicOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
