/*
 * Wires a HKStockBrokerPosDetailsPresenter into a HKStockBrokerPosDetailsActivity. The provider
 * held in the single field is read during injectMembers, and the presenter it yields is assigned
 * through BaseInjectActivity_MembersInjector. Changes to how presenters are stored therefore
 * belong in that shared setter.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.HKStockBrokerPosDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HKStockBrokerPosDetailsActivity_MembersInjector implements MembersInjector<HKStockBrokerPosDetailsActivity> {
  private final Provider<HKStockBrokerPosDetailsPresenter> presenterProvider;

  public HKStockBrokerPosDetailsActivity_MembersInjector(
      Provider<HKStockBrokerPosDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HKStockBrokerPosDetailsActivity instance) {
    // The provider is called once per injection, and the presenter is not cached in this injector.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<HKStockBrokerPosDetailsActivity> create(
      Provider<HKStockBrokerPosDetailsPresenter> presenterProvider) {
    return new HKStockBrokerPosDetailsActivity_MembersInjector(presenterProvider);
  }
}
