/*
 * Hands an AdvancedMarketActivity its AdvancedMarketPresenter through Dagger's MembersInjector
 * contract. The provider kept from the constructor or create is read inside injectMembers. The
 * result is set on the activity by the common routine in BaseInjectActivity_MembersInjector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.AdvancedMarketPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedMarketActivity_MembersInjector implements MembersInjector<AdvancedMarketActivity> {
  private final Provider<AdvancedMarketPresenter> presenterProvider;

  public AdvancedMarketActivity_MembersInjector(Provider<AdvancedMarketPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AdvancedMarketActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Static counterpart of the constructor. It wraps the provider without calling it, so no
   * presenter exists until injectMembers runs.
   */
  public static MembersInjector<AdvancedMarketActivity> create(
      Provider<AdvancedMarketPresenter> presenterProvider) {
    return new AdvancedMarketActivity_MembersInjector(presenterProvider);
  }
}
