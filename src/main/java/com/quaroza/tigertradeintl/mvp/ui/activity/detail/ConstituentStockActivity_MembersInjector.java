/*
 * Supplies a ConstituentStockActivity with a ConstituentStockPresenter, and create or the
 * constructor captures the provider. When injectMembers is later called, the presenter is pulled
 * from that provider and handed to the base-activity setter along with the activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentStockPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConstituentStockActivity_MembersInjector implements MembersInjector<ConstituentStockActivity> {
  private final Provider<ConstituentStockPresenter> presenterProvider;

  public ConstituentStockActivity_MembersInjector(Provider<ConstituentStockPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConstituentStockActivity instance) {
    // A null activity or presenter is passed straight through to the setter, since nothing is
    // checked here.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ConstituentStockActivity> create(
      Provider<ConstituentStockPresenter> presenterProvider) {
    return new ConstituentStockActivity_MembersInjector(presenterProvider);
  }
}
