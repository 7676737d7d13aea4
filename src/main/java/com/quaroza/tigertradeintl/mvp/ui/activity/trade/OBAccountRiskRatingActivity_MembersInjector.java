/*
 * Injects the OB account risk rating activity: its single dependency, the presenter, is fetched
 * from the provider supplied at construction and set through the base activity injector on every
 * injectMembers call.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.OBAccountRiskRatingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OBAccountRiskRatingActivity_MembersInjector implements MembersInjector<OBAccountRiskRatingActivity> {
  private final Provider<OBAccountRiskRatingPresenter> presenterProvider;

  public OBAccountRiskRatingActivity_MembersInjector(Provider<OBAccountRiskRatingPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OBAccountRiskRatingActivity> create(Provider<OBAccountRiskRatingPresenter> presenterProvider) {
    return new OBAccountRiskRatingActivity_MembersInjector(presenterProvider);
  }

  /**
   * If the provider's get() throws, the exception propagates and the presenter setter is never
   * reached.
   */
  @Override
  public void injectMembers(OBAccountRiskRatingActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
