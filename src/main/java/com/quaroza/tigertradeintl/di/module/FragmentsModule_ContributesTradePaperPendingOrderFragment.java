/*
 * Hooks TradePaperPendingOrderFragment into Dagger's Android injection. The module declares a
 * fragment-scoped subcomponent whose factory is contributed to the injector map keyed by the
 * fragment's class.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradePaperPendingOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperPendingOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradePaperPendingOrderFragment.TradePaperPendingOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradePaperPendingOrderFragment {
  private FragmentsModule_ContributesTradePaperPendingOrderFragment() {}

  /**
   * This map entry is the only route from the fragment class to its subcomponent. A duplicate key
   * for the same class anywhere in the component's graph makes the Dagger build fail.
   */
  @Binds
  @IntoMap
  @ClassKey(TradePaperPendingOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradePaperPendingOrderFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = TradePaperPendingOrderFragmentModule.class)
  @FragmentScope
  public interface TradePaperPendingOrderFragmentSubcomponent
      extends AndroidInjector<TradePaperPendingOrderFragment> {
    /**
     * Each fragment instance receives its own subcomponent from this factory, so objects with
     * FragmentScope are never shared between two instances of the fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradePaperPendingOrderFragment> {}
  }
}
