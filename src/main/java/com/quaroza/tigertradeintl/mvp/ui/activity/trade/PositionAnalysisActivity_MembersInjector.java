/*
 * Injects the position analysis activity: it keeps the PositionAnalysisPresenter provider from its
 * constructor and, on each injectMembers call, obtains a presenter and sets it through the base
 * activity injector.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.PositionAnalysisPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PositionAnalysisActivity_MembersInjector implements MembersInjector<PositionAnalysisActivity> {
  private final Provider<PositionAnalysisPresenter> presenterProvider;

  public PositionAnalysisActivity_MembersInjector(Provider<PositionAnalysisPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory returning the injector as the MembersInjector interface; behaves like the
   * constructor.
   */
  public static MembersInjector<PositionAnalysisActivity> create(Provider<PositionAnalysisPresenter> presenterProvider) {
    return new PositionAnalysisActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PositionAnalysisActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }
}
