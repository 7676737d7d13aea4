/*
 * Dagger members injector for the agreement-statement activity: it stores a presenter provider
 * and, per injection, hands the provider's presenter to the base activity's presenter setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.AgreementStatementPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgreementStatementActivity_MembersInjector implements MembersInjector<AgreementStatementActivity> {
  private final Provider<AgreementStatementPresenter> presenterProvider;

  public AgreementStatementActivity_MembersInjector(Provider<AgreementStatementPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AgreementStatementActivity> create(Provider<AgreementStatementPresenter> presenterProvider) {
    return new AgreementStatementActivity_MembersInjector(presenterProvider);
  }

  /**
   * Fetches one presenter per call through get(), so every activity instance injected receives
   * what the provider yields at that moment.
   */
  @Override
  public void injectMembers(AgreementStatementActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
