/*
 * Registers a dagger-android injector for each fragment class returned below. AppComponent
 * installs this module, so each @ContributesAndroidInjector method becomes a generated
 * subcomponent under AppComponent. That subcomponent carries @FragmentScope and the paired
 * fragment module, and its factory goes into the injector map under the returned fragment class.
 * When dagger-android injects a fragment, it looks up that fragment's class, builds a fresh
 * subcomponent seeded with the fragment, and injects it, so @FragmentScope objects last for that
 * one fragment instance. The module also declares BaseFragmentComponent as a child of the same
 * parent.
 */
package com.quaroza.tigertradeintl.di.module

import com.quaroza.tigertradeintl.di.component.BaseFragmentComponent
import com.quaroza.tigertradeintl.di.module.fragments.AccountCloseFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.AskBidFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.AssetHoldingFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.HomeDiscoveryFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.HomeMeFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.HomeTradeFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.InfoCenterEntranceFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.LiveTimelineListFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.MarketsGlobalFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.MarketsHKFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.MarketsUSFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.NotificationsManageFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OBAssetHoldingFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OpenAccountGuideFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptStepFamilyStatusFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptStepGenAgrFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptStepInvestExpFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptStepInvestObjFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptStepStatusFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptionChainFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptionDetailFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptionDetailPositionOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.OptionTradeDetailTimelyFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.PaperAssetHoldingFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.PnlDetailDividendHistoryFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.PnlDetailTransactionFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.QuoteDetailHkFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.QuoteDetailUsFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.StockDetailPositionOBOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.StockDetailPositionOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.StockTradeDialogFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeAccountAnalysisFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeCanceledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeDetailDistributionFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeDetailLv2FragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeDetailTimelyFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeFilledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeOBAccountAnalysisFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeOBCanceledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeOBFilledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeOBPendingOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradePaperCanceledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradePaperFilledOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradePaperPendingOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradePendingOrderFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.TradeStockPnlFragmentModule
import com.quaroza.tigertradeintl.di.module.fragments.WatchlistFragmentModule
import com.quaroza.tigertradeintl.di.scope.FragmentScope
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMeFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeTradeFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.AskBidFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.InfoCenterEntranceFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.NotificationsManageFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionDetailFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionDetailPositionOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionTradeDetailTimelyFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailHkFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailUsFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockDetailPositionOBOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockDetailPositionOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockTradeDialogFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailDistributionFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailLv2Fragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailTimelyFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.discover.LiveTimelineListFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsGlobalFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsHKFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsUSFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.WatchlistFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepFamilyStatusFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepGenAgrFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepInvestExpFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepInvestObjFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepStatusFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AccountCloseFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OBAssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OpenAccountGuideFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OptionChainFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PaperAssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailDividendHistoryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PnlDetailTransactionFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeAccountAnalysisFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBAccountAnalysisFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeOBPendingOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperCanceledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperFilledOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePaperPendingOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradePendingOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeStockPnlFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Listing BaseFragmentComponent under subcomponents makes its Builder injectable in the parent
 * graph. It adds nothing to the injector map, which the methods below fill.
 */
@Module(subcomponents = [BaseFragmentComponent::class])
abstract class FragmentsModule {

    /**
     * Dagger reads only this abstract signature. The return type is both the map key and the type
     * whose members get injected, and AssetHoldingFragmentModule is installed in the generated
     * subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [AssetHoldingFragmentModule::class])
    abstract fun contributeAssetHoldingFragmentInjector(): AssetHoldingFragment

    /**
     * Bindings in HomeDiscoveryFragmentModule may depend on anything AppComponent provides, such
     * as ServiceManager or OkHttpClient, because the generated subcomponent inherits its parent's
     * graph.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeDiscoveryFragmentModule::class])
    abstract fun contributeHomeDiscoveryFragmentInjector(): HomeDiscoveryFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [MarketsHKFragmentModule::class])
    abstract fun contributeMarketsHKFragmentInjector(): MarketsHKFragment

    /**
     * Lookup uses the fragment's exact runtime class, so this entry does not match a subclass of
     * MarketsUSFragment; such a subclass needs its own entry.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [MarketsUSFragmentModule::class])
    abstract fun contributeMarketsUSFragmentInjector(): MarketsUSFragment


    /**
     * Returning PaperAssetHoldingFragment from a second method in the same graph fails at compile
     * time with a duplicate map key.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [PaperAssetHoldingFragmentModule::class])
    abstract fun contributePaperAssetHoldingFragmentInjector(): PaperAssetHoldingFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [StockDetailPositionOrderFragmentModule::class])
    abstract fun contributeStockDetailPositionOrderFragmentInjector(): StockDetailPositionOrderFragment

    /**
     * The injected fragment is bound as the seed instance of its subcomponent, so
     * TradeAccountAnalysisFragmentModule can take TradeAccountAnalysisFragment as a parameter.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeAccountAnalysisFragmentModule::class])
    abstract fun contributeTradeAccountAnalysisFragmentInjector(): TradeAccountAnalysisFragment

    /**
     * Sibling fragment subcomponents cannot see each other's bindings. Objects shared by
     * TradeCanceledOrderFragment and the filled and pending order fragments have to come from
     * AppComponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeCanceledOrderFragmentModule::class])
    abstract fun contributeTradeCanceledOrderFragmentInjector(): TradeCanceledOrderFragment

    /**
     * TradeFilledOrderFragmentModule must be abstract, an object, or have a no-argument
     * constructor. The generated subcomponent builder offers no setter for passing in a module
     * instance.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeFilledOrderFragmentModule::class])
    abstract fun contributeTradeFilledOrderFragmentInjector(): TradeFilledOrderFragment

    /**
     * Removing this method leaves TradePendingOrderFragment out of the map. That still compiles,
     * but dagger-android throws IllegalArgumentException when the fragment requests injection.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradePendingOrderFragmentModule::class])
    abstract fun contributeTradePendingOrderFragmentInjector(): TradePendingOrderFragment

    /**
     * The method name only names the generated subcomponent classes. Renaming it changes those
     * class names, not which fragment is injected.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeStockPnlFragmentModule::class])
    abstract fun contributeTradeStockPnlFragmentInjector(): TradeStockPnlFragment


    /**
     * Injecting WatchlistFragment fills members declared on it and its supertypes, drawing on
     * WatchlistFragmentModule, this scope and AppComponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [WatchlistFragmentModule::class])
    abstract fun contributeWatchlistFragmentInjector(): WatchlistFragment

    /**
     * From here on the methods use the contributes prefix without the Injector suffix. Dagger
     * treats both naming styles the same.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [AccountCloseFragmentModule::class])
    abstract fun contributesAccountCloseFragment(): AccountCloseFragment

    /**
     * AskBidFragmentModule's bindings are visible in this subcomponent, not in sibling fragment
     * subcomponents or in AppComponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [AskBidFragmentModule::class])
    abstract fun contributesAskBidFragment(): AskBidFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeMeFragmentModule::class])
    abstract fun contributesHomeMeFragment(): HomeMeFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeTradeFragmentModule::class])
    abstract fun contributesHomeTradeFragment(): HomeTradeFragment

    /**
     * Through AppComponent's module list this subcomponent is a child of AppComponent.
     * InfoCenterEntranceFragmentModule therefore sees app-level bindings, but not bindings held
     * only in an activity subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [InfoCenterEntranceFragmentModule::class])
    abstract fun contributesInfoCenterEntranceFragment(): InfoCenterEntranceFragment

    /**
     * Dagger checks the graph that LiveTimelineListFragmentModule takes part in at compile time. A
     * missing binding there breaks the build instead of failing at runtime.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [LiveTimelineListFragmentModule::class])
    abstract fun contributesLiveTimelineListFragment(): LiveTimelineListFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [NotificationsManageFragmentModule::class])
    abstract fun contributesNotificationsManageFragment(): NotificationsManageFragment

    /**
     * OBAssetHoldingFragment has its own entry. Even if it shares a base class with
     * AssetHoldingFragment, it cannot reuse that fragment's injector.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OBAssetHoldingFragmentModule::class])
    abstract fun contributesOBAssetHoldingFragment(): OBAssetHoldingFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [OpenAccountGuideFragmentModule::class])
    abstract fun contributesOpenAccountGuideFragment(): OpenAccountGuideFragment

    /**
     * The five OptStep fragments from here to OptStepStatusFragment are registered independently.
     * A new step fragment needs a matching entry, or its injection fails at runtime.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptStepFamilyStatusFragmentModule::class])
    abstract fun contributesOptStepFamilyStatusFragment(): OptStepFamilyStatusFragment

    /**
     * Apart from OptStepGenAgrFragmentModule and the seeded fragment, every dependency here must
     * resolve from AppComponent's modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptStepGenAgrFragmentModule::class])
    abstract fun contributesOptStepGenAgrFragment(): OptStepGenAgrFragment

    /**
     * To add a second module for OptStepInvestExpFragment, extend this modules array. A separate
     * method returning the same class would clash as a duplicate key.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptStepInvestExpFragmentModule::class])
    abstract fun contributesOptStepInvestExpFragment(): OptStepInvestExpFragment

    /**
     * The scope on this method applies to the generated subcomponent, not to
     * OptStepInvestObjFragment, which Dagger only member-injects and does not create.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptStepInvestObjFragmentModule::class])
    abstract fun contributesOptStepInvestObjFragment(): OptStepInvestObjFragment

    /**
     * The order of methods in this module has no effect on lookup or injection.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptStepStatusFragmentModule::class])
    abstract fun contributesOptStepStatusFragment(): OptStepStatusFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [OptionChainFragmentModule::class])
    abstract fun contributesOptionChainFragment(): OptionChainFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [OptionDetailFragmentModule::class])
    abstract fun contributesOptionDetailFragment(): OptionDetailFragment

    /**
     * The seeded fragment is bound under its exact class, OptionDetailPositionOrderFragment, not
     * under any supertype, when its module asks for it.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [OptionDetailPositionOrderFragmentModule::class])
    abstract fun contributesOptionDetailPositionOrderFragment(): OptionDetailPositionOrderFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [OptionTradeDetailTimelyFragmentModule::class])
    abstract fun contributesOptionTradeDetailTimelyFragment(): OptionTradeDetailTimelyFragment

    /**
     * PnlDetailDividendHistoryFragment hangs off the same parent as the trade fragments, so it
     * resolves the same ServiceManager binding they do.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [PnlDetailDividendHistoryFragmentModule::class])
    abstract fun contributesPnlDetailDividendHistoryFragment(): PnlDetailDividendHistoryFragment

    /**
     * The generated factory for this entry is stored under PnlDetailTransactionFragment::class.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [PnlDetailTransactionFragmentModule::class])
    abstract fun contributesPnlDetailTransactionFragment(): PnlDetailTransactionFragment

    /**
     * QuoteDetailHkFragment and QuoteDetailUsFragment have separate modules, so a binding added to
     * one is not available to the other.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [QuoteDetailHkFragmentModule::class])
    abstract fun contributesQuoteDetailHkFragment(): QuoteDetailHkFragment

    /**
     * A binding that both quote-detail fragments need goes into both modules or into an
     * AppComponent module.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [QuoteDetailUsFragmentModule::class])
    abstract fun contributesQuoteDetailUsFragment(): QuoteDetailUsFragment

    /**
     * StockDetailPositionOBOrderFragment has an entry of its own. The exact-class lookup never
     * falls back to the StockDetailPositionOrderFragment entry.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [StockDetailPositionOBOrderFragmentModule::class])
    abstract fun contributesStockDetailPositionOBOrderFragment(): StockDetailPositionOBOrderFragment

    /**
     * This registers MarketsGlobalFragment, the return type, with MarketsGlobalFragmentModule; the
     * method name plays no part in which class is injected.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [MarketsGlobalFragmentModule::class])
    abstract fun contributesStockMarketsGlobalFragmentModule(): MarketsGlobalFragment

    /**
     * StockTradeDialogFragmentModule is instantiated with each subcomponent, so any state held in
     * a module instance lasts one injection.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [StockTradeDialogFragmentModule::class])
    abstract fun contributesStockTradeDialogFragment(): StockTradeDialogFragment

    /**
     * TradeDetailDistributionFragment, TradeDetailLv2Fragment and TradeDetailTimelyFragment each
     * resolve their own module, and none sees another's bindings.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeDetailDistributionFragmentModule::class])
    abstract fun contributesTradeDetailDistributionFragment(): TradeDetailDistributionFragment

    /**
     * TradeDetailLv2FragmentModule is the only module in this array, installed alongside the
     * seeded fragment and the parent graph.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeDetailLv2FragmentModule::class])
    abstract fun contributesTradeDetailLv2Fragment(): TradeDetailLv2Fragment

    /**
     * OptionTradeDetailTimelyFragment has its own entry above, so changes to
     * TradeDetailTimelyFragmentModule do not reach it.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeDetailTimelyFragmentModule::class])
    abstract fun contributesTradeDetailTimelyFragment(): TradeDetailTimelyFragment

    /**
     * The OB-prefixed trade fragments from here are registered separately from their plain
     * counterparts above. A binding meant for both has to be added to both modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeOBAccountAnalysisFragmentModule::class])
    abstract fun contributesTradeOBAccountAnalysisFragment(): TradeOBAccountAnalysisFragment

    /**
     * TradeOBCanceledOrderFragment is matched by its exact class, never by the
     * TradeCanceledOrderFragment entry.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeOBCanceledOrderFragmentModule::class])
    abstract fun contributesTradeOBCanceledOrderFragment(): TradeOBCanceledOrderFragment

    /**
     * TradeOBFilledOrderFragmentModule lives in a fragment-scoped child of AppComponent, like the
     * other OB modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeOBFilledOrderFragmentModule::class])
    abstract fun contributesTradeOBFilledOrderFragment(): TradeOBFilledOrderFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TradeOBPendingOrderFragmentModule::class])
    abstract fun contributesTradeOBPendingOrderFragment(): TradeOBPendingOrderFragment

    /**
     * The Paper entries follow the same pattern. TradePaperCanceledOrderFragment needs its own
     * module even if its bindings match the OB or plain variant.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradePaperCanceledOrderFragmentModule::class])
    abstract fun contributesTradePaperCanceledOrderFragment(): TradePaperCanceledOrderFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TradePaperFilledOrderFragmentModule::class])
    abstract fun contributesTradePaperFilledOrderFragment(): TradePaperFilledOrderFragment

    /**
     * This is the last entry. A fragment added to the app needs a method like this one before its
     * injection can succeed.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TradePaperPendingOrderFragmentModule::class])
    abstract fun contributesTradePaperPendingOrderFragment(): TradePaperPendingOrderFragment


}
