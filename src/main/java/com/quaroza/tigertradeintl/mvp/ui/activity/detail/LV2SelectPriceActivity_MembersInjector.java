/*
 * Injects a LV2SelectPricePresenter into a LV2SelectPriceActivity. The provider is kept in one
 * final field and read in injectMembers. The presenter it returns is then set on the activity by
 * the shared base-activity setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.LV2SelectPricePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LV2SelectPriceActivity_MembersInjector implements MembersInjector<LV2SelectPriceActivity> {
  private final Provider<LV2SelectPricePresenter> presenterProvider;

  public LV2SelectPriceActivity_MembersInjector(Provider<LV2SelectPricePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LV2SelectPriceActivity instance) {
    // The presenter is obtained before the setter is called, so if the provider throws, the
    // activity is left without a presenter.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<LV2SelectPriceActivity> create(
      Provider<LV2SelectPricePresenter> presenterProvider) {
    return new LV2SelectPriceActivity_MembersInjector(presenterProvider);
  }
}
