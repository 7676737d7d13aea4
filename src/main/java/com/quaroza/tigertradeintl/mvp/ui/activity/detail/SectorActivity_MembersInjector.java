/*
 * Supplies a SectorActivity with a SectorPresenter. The stored provider is read inside
 * injectMembers, and the presenter goes to the shared base-activity setter together with the
 * activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.SectorPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SectorActivity_MembersInjector implements MembersInjector<SectorActivity> {
  private final Provider<SectorPresenter> presenterProvider;

  public SectorActivity_MembersInjector(Provider<SectorPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SectorActivity instance) {
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  /**
   * Wraps the provider in a new injector without calling it.
   */
  public static MembersInjector<SectorActivity> create(
      Provider<SectorPresenter> presenterProvider) {
    return new SectorActivity_MembersInjector(presenterProvider);
  }
}
