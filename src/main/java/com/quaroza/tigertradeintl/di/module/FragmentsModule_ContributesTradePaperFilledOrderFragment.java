/*
 * Makes TradePaperFilledOrderFragment injectable. A subcomponent scoped to the fragment is
 * declared here, and its factory is placed in the class-keyed map that Dagger's Android injector
 * reads.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradePaperFilledOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperFilledOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradePaperFilledOrderFragment.TradePaperFilledOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradePaperFilledOrderFragment {
  private FragmentsModule_ContributesTradePaperFilledOrderFragment() {}

  /**
   * The class key must be exactly the fragment's class, because the lookup uses the instance's
   * runtime class. A subclass of the fragment has a different key, so it would not find this
   * entry.
   */
  @Binds
  @IntoMap
  @ClassKey(TradePaperFilledOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradePaperFilledOrderFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent draws its fragment-level dependencies from
   * TradePaperFilledOrderFragmentModule and falls back on the parent component for the rest.
   */
  @Subcomponent(modules = TradePaperFilledOrderFragmentModule.class)
  @FragmentScope
  public interface TradePaperFilledOrderFragmentSubcomponent
      extends AndroidInjector<TradePaperFilledOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradePaperFilledOrderFragment> {}
  }
}
