/*
 * Makes TradeOBAccountAnalysisFragment injectable. A fragment-scoped subcomponent is declared
 * here, and its factory is contributed to the map that Dagger's Android injector searches by
 * fragment class.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradeOBAccountAnalysisFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBAccountAnalysisFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesTradeOBAccountAnalysisFragment.TradeOBAccountAnalysisFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradeOBAccountAnalysisFragment {
  private FragmentsModule_ContributesTradeOBAccountAnalysisFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TradeOBAccountAnalysisFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradeOBAccountAnalysisFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = TradeOBAccountAnalysisFragmentModule.class)
  @FragmentScope
  public interface TradeOBAccountAnalysisFragmentSubcomponent
      extends AndroidInjector<TradeOBAccountAnalysisFragment> {
    /**
     * Each use of this factory creates a new subcomponent for one fragment instance. FragmentScope
     * bindings therefore last only as long as that instance's graph and are not shared with other
     * fragments.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradeOBAccountAnalysisFragment> {}
  }
}
