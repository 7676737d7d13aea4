/*
 * Dagger members injector for the ResetPDTAcknowledgment activity. It stores a presenter provider
 * once, and each injectMembers call draws one ResetPDTAcknowledgmentPresenter from it and passes
 * that to the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.ResetPDTAcknowledgmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPDTAcknowledgmentActivity_MembersInjector implements MembersInjector<ResetPDTAcknowledgmentActivity> {
  private final Provider<ResetPDTAcknowledgmentPresenter> presenterProvider;

  public ResetPDTAcknowledgmentActivity_MembersInjector(Provider<ResetPDTAcknowledgmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResetPDTAcknowledgmentActivity> create(Provider<ResetPDTAcknowledgmentPresenter> presenterProvider) {
    return new ResetPDTAcknowledgmentActivity_MembersInjector(presenterProvider);
  }

  /**
   * A failure inside the provider's get() propagates from this method before the presenter setter
   * runs.
   */
  @Override
  public void injectMembers(ResetPDTAcknowledgmentActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
