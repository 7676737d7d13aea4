/*
 * Supplies an InfoCenterEntranceFragment with an InfoCenterEntrancePresenter. The provider
 * captured at construction is read once per injectMembers call, and the presenter is delegated to
 * the base-fragment injector instead of being set on the fragment directly.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.InfoCenterEntrancePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoCenterEntranceFragment_MembersInjector implements MembersInjector<InfoCenterEntranceFragment> {
  private final Provider<InfoCenterEntrancePresenter> presenterProvider;

  public InfoCenterEntranceFragment_MembersInjector(
      Provider<InfoCenterEntrancePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InfoCenterEntranceFragment> create(
      Provider<InfoCenterEntrancePresenter> presenterProvider) {
    return new InfoCenterEntranceFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InfoCenterEntranceFragment instance) {
    // Provider.get is called at injection time, not at construction, so the presenter comes from
    // the binding as it stands when the fragment is injected.
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
