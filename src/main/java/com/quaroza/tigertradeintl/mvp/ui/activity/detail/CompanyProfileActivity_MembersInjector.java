/*
 * Gives a CompanyProfileActivity its CompanyProfilePresenter. Construction only records the
 * provider, and injectMembers asks it for a presenter and delegates the assignment to the
 * base-activity setter. Because this class keeps no per-activity state, one instance can inject
 * many activities.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail;

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity_MembersInjector;
import com.quaroza.tigertradeintl.mvp.presenter.CompanyProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyProfileActivity_MembersInjector implements MembersInjector<CompanyProfileActivity> {
  private final Provider<CompanyProfilePresenter> presenterProvider;

  public CompanyProfileActivity_MembersInjector(Provider<CompanyProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CompanyProfileActivity instance) {
    // Arguments go in the order the shared setter expects: the target activity first, then the
    // presenter.
    BaseInjectActivity_MembersInjector.injectSetPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CompanyProfileActivity> create(
      Provider<CompanyProfilePresenter> presenterProvider) {
    return new CompanyProfileActivity_MembersInjector(presenterProvider);
  }
}
