/*
 * Injects a PriceAlertListPresenter into a NotificationsManageFragment, so this fragment's
 * presenter type differs from its own name. Each injectMembers call takes a presenter from the
 * stored provider and passes it to the base-fragment injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PriceAlertListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsManageFragment_MembersInjector implements MembersInjector<NotificationsManageFragment> {
  private final Provider<PriceAlertListPresenter> presenterProvider;

  public NotificationsManageFragment_MembersInjector(
      Provider<PriceAlertListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory equivalent to the constructor, exposed through the MembersInjector interface type.
   */
  public static MembersInjector<NotificationsManageFragment> create(
      Provider<PriceAlertListPresenter> presenterProvider) {
    return new NotificationsManageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsManageFragment instance) {
    BaseInjectFragment_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
