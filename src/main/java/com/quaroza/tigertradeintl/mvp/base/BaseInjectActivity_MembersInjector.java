/*
 * Supplies a BaseInjectActivity with its presenter by calling setPresenter with whatever the
 * presenter provider yields, keeping the presenter type P the same throughout.
 */
package com.quaroza.tigertradeintl.mvp.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectActivity_MembersInjector<P extends IPresenter> implements MembersInjector<BaseInjectActivity<P>> {
  private final Provider<P> presenterProvider;

  public BaseInjectActivity_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseInjectActivity<P>> create(
      Provider<P> presenterProvider) {
    return new BaseInjectActivity_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectActivity<P> instance) {
    // get() runs on every injectMembers call, so injecting two activities asks the provider twice;
    // whether they share one presenter is up to the provider.
    injectSetPresenter(instance, presenterProvider.get());
  }

  public static <P extends IPresenter> void injectSetPresenter(BaseInjectActivity<P> instance,
      P presenter) {
    instance.setPresenter(presenter);
  }
}
