/*
 * Sets the presenter of the basic order activity: a PlaceBasicOrderPresenter is drawn from the
 * stored provider on each injection and passed to the base activity injector's static presenter
 * setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlaceBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceBasicOrderActivity_MembersInjector implements MembersInjector<PlaceBasicOrderActivity> {
  /**
   * Same presenter type as the OTO preview and advanced order injectors, but each injector holds
   * its own provider reference.
   */
  private final Provider<PlaceBasicOrderPresenter> presenterProvider;

  public PlaceBasicOrderActivity_MembersInjector(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaceBasicOrderActivity> create(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    return new PlaceBasicOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlaceBasicOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
