/*
 * Wires the paper basic order activity to its presenter: the PlacePaperBasicOrderPresenter
 * provider given at construction is asked for one instance per injection, and that instance is
 * handed to the base activity injector's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlacePaperBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlacePaperBasicOrderActivity_MembersInjector implements MembersInjector<PlacePaperBasicOrderActivity> {
  private final Provider<PlacePaperBasicOrderPresenter> presenterProvider;

  public PlacePaperBasicOrderActivity_MembersInjector(Provider<PlacePaperBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlacePaperBasicOrderActivity> create(Provider<PlacePaperBasicOrderPresenter> presenterProvider) {
    return new PlacePaperBasicOrderActivity_MembersInjector(presenterProvider);
  }

  /**
   * Only the presenter is set here; the activity is otherwise left as it was passed in.
   */
  @Override
  public void injectMembers(PlacePaperBasicOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
