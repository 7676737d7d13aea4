/*
 * Supplies a BaseInjectFragment with its presenter by calling setPresenter with whatever the
 * presenter provider yields, keeping the presenter type P the same throughout.
 */
package com.quaroza.tigertradeintl.mvp.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectFragment_MembersInjector<P extends IPresenter> implements MembersInjector<BaseInjectFragment<P>> {
  private final Provider<P> presenterProvider;

  public BaseInjectFragment_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseInjectFragment<P>> create(
      Provider<P> presenterProvider) {
    return new BaseInjectFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectFragment<P> instance) {
    // get() runs on every injectMembers call, so injecting two fragments asks the provider twice;
    // whether they share one presenter is up to the provider.
    injectSetPresenter(instance, presenterProvider.get());
  }

  public static <P extends IPresenter> void injectSetPresenter(BaseInjectFragment<P> instance,
      P presenter) {
    instance.setPresenter(presenter);
  }
}
