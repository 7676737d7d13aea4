/*
 * Registers TradeDetailTimelyFragment with Dagger's Android injection. The parent component gains
 * a per-fragment subcomponent, and that subcomponent's factory is added to the class-keyed
 * injector map so that the fragment can be injected at runtime.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradeDetailTimelyFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailTimelyFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradeDetailTimelyFragment.TradeDetailTimelyFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradeDetailTimelyFragment {
  private FragmentsModule_ContributesTradeDetailTimelyFragment() {}

  /**
   * The factory is bound into the map under the fragment's class, so a dispatching injector can
   * find it from the instance's runtime class. A second entry with the same class key makes the
   * Dagger build fail.
   */
  @Binds
  @IntoMap
  @ClassKey(TradeDetailTimelyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradeDetailTimelyFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = TradeDetailTimelyFragmentModule.class)
  @FragmentScope
  public interface TradeDetailTimelyFragmentSubcomponent
      extends AndroidInjector<TradeDetailTimelyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradeDetailTimelyFragment> {}
  }
}
