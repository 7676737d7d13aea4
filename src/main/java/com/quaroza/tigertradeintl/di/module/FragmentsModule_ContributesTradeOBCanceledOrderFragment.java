/*
 * Connects TradeOBCanceledOrderFragment to Dagger's Android injection by declaring a
 * fragment-scoped subcomponent and putting its factory into the injector map under the fragment's
 * class.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradeOBCanceledOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBCanceledOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradeOBCanceledOrderFragment.TradeOBCanceledOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradeOBCanceledOrderFragment {
  /**
   * The constructor is private because Dagger only reads this class as a module declaration and
   * never creates an instance of it.
   */
  private FragmentsModule_ContributesTradeOBCanceledOrderFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TradeOBCanceledOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradeOBCanceledOrderFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent takes the fragment's own bindings from TradeOBCanceledOrderFragmentModule and
   * inherits every binding of the parent component that installs this module.
   */
  @Subcomponent(modules = TradeOBCanceledOrderFragmentModule.class)
  @FragmentScope
  public interface TradeOBCanceledOrderFragmentSubcomponent
      extends AndroidInjector<TradeOBCanceledOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradeOBCanceledOrderFragment> {}
  }
}
