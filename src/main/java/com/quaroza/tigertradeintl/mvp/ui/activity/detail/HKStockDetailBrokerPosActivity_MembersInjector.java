/*
 * Supplies a HKStockDetailBrokerPosActivity with a presenter of type
 * HKStockDetailAnalysisPresenter, the same type the analysis activity receives. injectMembers
 * reads the stored provider and forwards the presenter to the base-activity setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HKStockDetailAnalysisPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HKStockDetailBrokerPosActivity_MembersInjector implements MembersInjector<HKStockDetailBrokerPosActivity> {
  /**
   * This field is typed to HKStockDetailAnalysisPresenter. Switching to another presenter type
   * means changing this field, the constructor and create together.
   */
  private final Provider<HKStockDetailAnalysisPresenter> presenterProvider;

  public HKStockDetailBrokerPosActivity_MembersInjector(
      Provider<HKStockDetailAnalysisPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HKStockDetailBrokerPosActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<HKStockDetailBrokerPosActivity> create(
      Provider<HKStockDetailAnalysisPresenter> presenterProvider) {
    return new HKStockDetailBrokerPosActivity_MembersInjector(presenterProvider);
  }
}
