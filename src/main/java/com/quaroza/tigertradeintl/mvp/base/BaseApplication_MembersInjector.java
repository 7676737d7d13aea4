/*
 * Fills the two dispatching injectors of a BaseApplication, one for activities and one for
 * androidx fragments, by calling its setter methods with values taken from two providers.
 * injectMembers() pulls both values and delegates to two static helpers, which can also be called
 * alone to set a single injector on an existing instance.
 */
package com.quaroza.tigertradeintl.mvp.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Only the providers are stored here; the injectors themselves are not fetched until
   * injectMembers() runs.
   */
  public BaseApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new BaseApplication_MembersInjector(activityInjectorProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // The activity injector is set before the support fragment injector; if the second provider
    // throws, the instance keeps the activity injector but never gets the fragment one.
    injectSetActivityInjector(instance, activityInjectorProvider.get());
    injectSetSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }

  public static void injectSetActivityInjector(BaseApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.setActivityInjector(activityInjector);
  }

  public static void injectSetSupportFragmentInjector(BaseApplication instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.setSupportFragmentInjector(supportFragmentInjector);
  }
}
