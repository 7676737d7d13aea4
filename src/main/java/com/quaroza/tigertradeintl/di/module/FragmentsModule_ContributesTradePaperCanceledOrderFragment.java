/*
 * Registers TradePaperCanceledOrderFragment for Dagger Android injection. The module attaches a
 * fragment-scoped subcomponent to its parent component and maps the fragment class to that
 * subcomponent's factory.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradePaperCanceledOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperCanceledOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradePaperCanceledOrderFragment.TradePaperCanceledOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradePaperCanceledOrderFragment {
  private FragmentsModule_ContributesTradePaperCanceledOrderFragment() {}

  /**
   * The binding widens the concrete subcomponent factory to a wildcard AndroidInjector.Factory, so
   * that it can sit in one shared map alongside the factories for other fragment classes.
   */
  @Binds
  @IntoMap
  @ClassKey(TradePaperCanceledOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradePaperCanceledOrderFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope keeps one instance of each scoped binding per subcomponent, and a new
   * subcomponent is built for each fragment instance that is injected.
   */
  @Subcomponent(modules = TradePaperCanceledOrderFragmentModule.class)
  @FragmentScope
  public interface TradePaperCanceledOrderFragmentSubcomponent
      extends AndroidInjector<TradePaperCanceledOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradePaperCanceledOrderFragment> {}
  }
}
