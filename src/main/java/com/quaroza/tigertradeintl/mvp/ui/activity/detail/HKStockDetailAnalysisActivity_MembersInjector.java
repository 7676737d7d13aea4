/*
 * Injects a HKStockDetailAnalysisPresenter into a HKStockDetailAnalysisActivity. The constructor
 * stores the provider, and injectMembers obtains a presenter from it and passes both objects to
 * the base-activity setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HKStockDetailAnalysisPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HKStockDetailAnalysisActivity_MembersInjector implements MembersInjector<HKStockDetailAnalysisActivity> {
  /**
   * The broker-position detail injector also requests this presenter type, so the graph's binding
   * for it serves both activities.
   */
  private final Provider<HKStockDetailAnalysisPresenter> presenterProvider;

  public HKStockDetailAnalysisActivity_MembersInjector(
      Provider<HKStockDetailAnalysisPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HKStockDetailAnalysisActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<HKStockDetailAnalysisActivity> create(
      Provider<HKStockDetailAnalysisPresenter> presenterProvider) {
    return new HKStockDetailAnalysisActivity_MembersInjector(presenterProvider);
  }
}
