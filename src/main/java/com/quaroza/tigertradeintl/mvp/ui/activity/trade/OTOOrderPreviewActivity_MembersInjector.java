/*
 * Injects the OTO order preview activity with a PlaceBasicOrderPresenter, the same presenter type
 * used by the basic and advanced order activities' injectors. The presenter comes from one
 * provider get() per call and is set through the base activity injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PlaceBasicOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTOOrderPreviewActivity_MembersInjector implements MembersInjector<OTOOrderPreviewActivity> {
  /**
   * Provider of the basic-order presenter, fixed at construction.
   */
  private final Provider<PlaceBasicOrderPresenter> presenterProvider;

  public OTOOrderPreviewActivity_MembersInjector(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OTOOrderPreviewActivity> create(Provider<PlaceBasicOrderPresenter> presenterProvider) {
    return new OTOOrderPreviewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OTOOrderPreviewActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
