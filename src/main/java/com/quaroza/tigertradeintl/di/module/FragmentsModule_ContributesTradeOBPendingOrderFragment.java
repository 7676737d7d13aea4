/*
 * Enables member injection for TradeOBPendingOrderFragment. The module declares a fragment-scoped
 * subcomponent and contributes that subcomponent's factory to the injector map keyed by fragment
 * class.
 */
package com.quaroza.tigertradeintl.di.module;

import com.quaroza.tigertradeintl.di.module.fragments.TradeOBPendingOrderFragmentModule;
import com.quaroza.tigertradeintl.di.scope.FragmentScope;
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBPendingOrderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here attaches it to whichever component installs this module, and that
 * component's bindings become visible to the subcomponent.
 */
@Module(subcomponents = FragmentsModule_ContributesTradeOBPendingOrderFragment.TradeOBPendingOrderFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesTradeOBPendingOrderFragment {
  private FragmentsModule_ContributesTradeOBPendingOrderFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TradeOBPendingOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TradeOBPendingOrderFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = TradeOBPendingOrderFragmentModule.class)
  @FragmentScope
  public interface TradeOBPendingOrderFragmentSubcomponent
      extends AndroidInjector<TradeOBPendingOrderFragment> {
    /**
     * The factory takes the fragment instance, builds the subcomponent around it, and the injector
     * then fills the fragment's injected members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradeOBPendingOrderFragment> {}
  }
}
