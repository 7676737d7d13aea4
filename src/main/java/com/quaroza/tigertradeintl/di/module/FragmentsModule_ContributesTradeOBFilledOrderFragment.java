/*
 * Lets Dagger inject TradeOBFilledOrderFragment. A fragment-scoped subcomponent is declared here,
 * and its factory is bound into the class-keyed map that the Android injector consults.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradeOBFilledOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBFilledOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradeOBFilledOrderFragment.TradeOBFilledOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradeOBFilledOrderFragment {
  private FragmentsModule_ContributesTradeOBFilledOrderFragment() {}

  /**
   * At injection time, the fragment's class is looked up in this map. If this binding is missing,
   * or the module is not installed in a parent component, the lookup finds no factory and
   * injection fails.
   */
  @Binds
  @IntoMap
  @ClassKey(TradeOBFilledOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradeOBFilledOrderFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = TradeOBFilledOrderFragmentModule.class)
  @FragmentScope
  public interface TradeOBFilledOrderFragmentSubcomponent
      extends AndroidInjector<TradeOBFilledOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradeOBFilledOrderFragment> {}
  }
}
