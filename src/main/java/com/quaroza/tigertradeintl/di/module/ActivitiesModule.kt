/*
 * Registers the app's Android activities with dagger-android so each screen can have its members
 * injected. Every abstract method marked with ContributesAndroidInjector makes Dagger generate, at
 * compile time, a subcomponent for the returned activity type. That subcomponent gets
 * ActivityScope and the per-activity module named in the annotation. Its factory is then bound
 * into the map that the app's dispatching injector looks up by activity class. The module also
 * declares BaseActivityComponent as a child of whichever component installs it. None of these
 * methods is ever called at runtime; they exist only as declarations for code generation, so
 * behaviour changes come from editing annotations and return types, not method bodies.
 */
package com.quaroza.tigertradeintl.di.module

import com.quaroza.tigertradeintl.di.component.BaseActivityComponent
import com.quaroza.tigertradeintl.di.module.activities.AccountAndSecurityModule
import com.quaroza.tigertradeintl.di.module.activities.AddTrustedContactPersonActivityModule
import com.quaroza.tigertradeintl.di.module.activities.AddWatchlistGuideActivityModule
import com.quaroza.tigertradeintl.di.module.activities.AdvancedMarketModule
import com.quaroza.tigertradeintl.di.module.activities.AgreementStatementActivityModule
import com.quaroza.tigertradeintl.di.module.activities.AssistantActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ChangeAccountDoneActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ChangeModeActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ChangePasswordActivityModule
import com.quaroza.tigertradeintl.di.module.activities.CompanyActionActivityModule
import com.quaroza.tigertradeintl.di.module.activities.CompanyProfileActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ConstituentETFActityModule
import com.quaroza.tigertradeintl.di.module.activities.ConstituentETFChangeActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ConstituentStockActivityModule
import com.quaroza.tigertradeintl.di.module.activities.CountryRegionActivityModule
import com.quaroza.tigertradeintl.di.module.activities.DayTradesLeftActivityModule
import com.quaroza.tigertradeintl.di.module.activities.DepositWithdrawalRecordActivityModule
import com.quaroza.tigertradeintl.di.module.activities.DividendRecordActivityModule
import com.quaroza.tigertradeintl.di.module.activities.EditWatchlistActivityModule
import com.quaroza.tigertradeintl.di.module.activities.FastLoginActivityModule
import com.quaroza.tigertradeintl.di.module.activities.FingerprintEnableFirstActivityModule
import com.quaroza.tigertradeintl.di.module.activities.FingerprintSettingActivityModule
import com.quaroza.tigertradeintl.di.module.activities.GFVActivityModule
import com.quaroza.tigertradeintl.di.module.activities.HKStockBrokerPosDetailsModule
import com.quaroza.tigertradeintl.di.module.activities.HKStockDetailAnalysisActivityModule
import com.quaroza.tigertradeintl.di.module.activities.HKStockDetailBrokerPosActivityModule
import com.quaroza.tigertradeintl.di.module.activities.HomeActivityModule
import com.quaroza.tigertradeintl.di.module.activities.HotPicksActivityModule
import com.quaroza.tigertradeintl.di.module.activities.InfoCenterDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.InnerBrowserModule
import com.quaroza.tigertradeintl.di.module.activities.LV2SelectPriceModule
import com.quaroza.tigertradeintl.di.module.activities.LiveVideoActivityModule
import com.quaroza.tigertradeintl.di.module.activities.LoginActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ManageDevicesActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ManageGroupActivityModule
import com.quaroza.tigertradeintl.di.module.activities.MarketETFEarningsModule
import com.quaroza.tigertradeintl.di.module.activities.MarketETFFilterModule
import com.quaroza.tigertradeintl.di.module.activities.MarketHotETFModule
import com.quaroza.tigertradeintl.di.module.activities.MarketTopETFModule
import com.quaroza.tigertradeintl.di.module.activities.MessageCenterActivityModule
import com.quaroza.tigertradeintl.di.module.activities.MessageDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.MostActiveActivityModule
import com.quaroza.tigertradeintl.di.module.activities.NewAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.NewsDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OBAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OBAccountRiskRatingActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OBPnlDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OTOOrderPreviewActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OptionChainActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OptionFundamentalActivityModule
import com.quaroza.tigertradeintl.di.module.activities.OptionTradeDetailModule
import com.quaroza.tigertradeintl.di.module.activities.PackageHKBoardActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageHotIndustriesActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageStarActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageToday52WeekHighLowActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageTodayEarningsDividendsActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageTodayIPOActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageTodayTopDropActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageUSIndustriesStockActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PackageUSStockETFActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PaperAccountGuideActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PaperTradingAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PasswordActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PhoneNumberActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PlaceAdvancedOrderActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PlaceBasicOrderActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PlaceOBAdvancedOrderModule
import com.quaroza.tigertradeintl.di.module.activities.PlaceOBBasicOrderModule
import com.quaroza.tigertradeintl.di.module.activities.PlacePaperBasicOrderActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PnlDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PositionAnalysisActivityModule
import com.quaroza.tigertradeintl.di.module.activities.PriceAlertDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.QuoteDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.RelativeValuationActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ResetPDTAcknowledgmentActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SampleActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SearchContentActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SectorActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SecurityVerifyActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SettingActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ShortInterestActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ShortNewsActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SignGuideActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SignUpActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StatementRecordActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StatementsActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailAnalysisActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailETFProfileActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailFilingsActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailFinActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailFinTableActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailNewsActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockDetailProfileActivityModule
import com.quaroza.tigertradeintl.di.module.activities.StockFundamentalActivityModule
import com.quaroza.tigertradeintl.di.module.activities.SwitchAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ThemeInvestDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.ThemeInvestListActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TigerAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeDetailModule
import com.quaroza.tigertradeintl.di.module.activities.TradeOBAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeOBAnalysisActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeOBOrderDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeOBStockPnlActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradeOrderDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradePaperAccountActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradePaperAnalysisActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TradePaperOrderDetailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TransferHistoryActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TrustedContactPersonActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TwoStepVerificationActivityModule
import com.quaroza.tigertradeintl.di.module.activities.TwoStepVerificationSecondActivityModule
import com.quaroza.tigertradeintl.di.module.activities.UserFavorActivityModule
import com.quaroza.tigertradeintl.di.module.activities.VerifyCodeActivityModule
import com.quaroza.tigertradeintl.di.module.activities.VerifyEmailActivityModule
import com.quaroza.tigertradeintl.di.module.activities.WatchlistSearchActivityModule
import com.quaroza.tigertradeintl.di.scope.ActivityScope
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.AdvancedMarketActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyActionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFChangeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentStockActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockBrokerPosDetailsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailBrokerPosActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.InfoCenterDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.LV2SelectPriceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionChainActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionTradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.RelativeValuationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.SectorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ShortInterestActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailETFProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFilingsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinTableActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.HotPicksActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.LiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.MostActiveActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ShortNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestListActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFEarningsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFFilterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHKBoardActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotIndustriesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageStarActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageToday52WeekHighLowActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayEarningsDividendsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayIPOActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayTopDropActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTopETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSIndustriesStockActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSStockETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AccountAndSecurityActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AddTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeModeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintEnableFirstActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ManageDevicesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PaperTradingAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PhoneNumberActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.StatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SwitchAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TigerAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.UserFavorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.VerifyEmailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.paper.PaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.SampleActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.AssistantActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.FastLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SecurityVerifyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignUpActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.VerifyCodeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AgreementStatementActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.NewsDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DividendRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.GFVActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBAccountRiskRatingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OTOOrderPreviewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PositionAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAcknowledgmentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBStockPnlActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.AddWatchlistGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.EditWatchlistActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.ManageGroupActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.SearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.WatchlistSearchActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The subcomponents attribute makes BaseActivityComponent a child of any component that includes
 * this module, so that parent can supply its builder or factory. It does not pull in the
 * per-activity modules listed below. Each of those is installed only into the subcomponent
 * generated for its own entry. The class is abstract because it holds only abstract declarations,
 * and Dagger never creates an instance of it.
 */
@Module(subcomponents = [(BaseActivityComponent::class)])
abstract class ActivitiesModule {

    /**
     * Every entry follows one pattern. ActivityScope marks the generated subcomponent, the modules
     * list names what is installed only there, and the return type is the key the injector factory
     * is registered under. When an AccountAndSecurityActivity instance requests injection, a fresh
     * subcomponent is built for it. The bindings from AccountAndSecurityModule and from the parent
     * component are resolved, and the activity's injected members are filled.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AccountAndSecurityModule::class)])
    abstract fun contributeAccountAndSecurityActivityInjector(): AccountAndSecurityActivity

    /**
     * The method name is never used for lookup at runtime. Dagger derives the generated
     * subcomponent's class name from it, so renaming a method changes generated class names but
     * not which module serves AddTrustedContactPersonActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AddTrustedContactPersonActivityModule::class)])
    abstract fun contributeAddTrustedContactPersonActivityInjector(): AddTrustedContactPersonActivity

    /**
     * Entries run in case-sensitive character order of method name. That is why LV2SelectPrice
     * sits before LiveVideo and OTOOrderPreview before OptionChain. Dagger ignores declaration
     * order, so keeping this order only helps a reader find an entry or spot one that is already
     * present.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AddWatchlistGuideActivityModule::class)])
    abstract fun contributeAddWatchlistGuideActivityInjector(): AddWatchlistGuideActivity

    /**
     * AdvancedMarketModule lacks the Activity suffix that most modules here carry. The pairing of
     * module to activity comes solely from this annotation, so a module's name has no effect on
     * wiring.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AdvancedMarketModule::class)])
    abstract fun contributeAdvancedMarketActivityInjector(): AdvancedMarketActivity

    /**
     * Registration depends only on the activity class, not its package. Screens from the detail,
     * discover, markets, me, paper, sample, sign, tool, trade and watchlist subpackages therefore
     * all sit in this single module.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AgreementStatementActivityModule::class)])
    abstract fun contributeAgreementStatementActivityInjector(): AgreementStatementActivity

    /**
     * The return type must be a concrete activity class without type parameters. dagger-android
     * rejects a parameterized return type on a ContributesAndroidInjector method at compile time.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(AssistantActivityModule::class)])
    abstract fun contributeAssistantActivityInjector(): AssistantActivity

    /**
     * The generated subcomponent carries only ActivityScope. A binding in
     * ChangeAccountDoneActivityModule marked with any other scope therefore fails compilation. An
     * unscoped binding is built anew on every request for it.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ChangeAccountDoneActivityModule::class)])
    abstract fun contributeChangeAccountDoneActivityInjector(): ChangeAccountDoneActivity

    /**
     * For example, two fields of the same ActivityScope-scoped type in one ChangeModeActivity
     * receive one shared instance. Leaving and reopening the screen builds a new subcomponent, so
     * the next ChangeModeActivity gets a new instance.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ChangeModeActivityModule::class)])
    abstract fun contributeChangeModeActivityInjector(): ChangeModeActivity

    /**
     * Bindings in ChangePasswordActivityModule are visible only to ChangePasswordActivity's
     * subcomponent. PasswordActivity cannot see them despite the similar name, because each listed
     * module is installed into exactly one generated subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ChangePasswordActivityModule::class)])
    abstract fun contributeChangePasswordActivityInjector(): ChangePasswordActivity

    /**
     * If CompanyActionActivityModule binds a key that the parent component already binds, Dagger
     * reports a duplicate binding at compile time. A child subcomponent cannot silently override a
     * parent binding.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(CompanyActionActivityModule::class)])
    abstract fun contributeCompanyActionActivityInjector(): CompanyActionActivity

    /**
     * CompanyProfileActivity and StockDetailProfileActivity each get their own module and
     * subcomponent. Changing one module's bindings has no effect on the other screen's graph.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(CompanyProfileActivityModule::class)])
    abstract fun contributeCompanyProfileActivityInjector(): CompanyProfileActivity

    /**
     * ConstituentETFActityModule is referenced by its exact class name as spelled. Renaming that
     * class requires updating both the import and this annotation. The method name follows the
     * spelling of the return type, ConstituentETFActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ConstituentETFActityModule::class)])
    abstract fun contributeConstituentETFActivityInjector(): ConstituentETFActivity

    /**
     * The three Constituent screens each get a separate subcomponent. An ActivityScope object
     * created for one is never handed to another, even when one screen launches the next.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ConstituentETFChangeActivityModule::class)])
    abstract fun contributeConstituentETFChangeActivityInjector(): ConstituentETFChangeActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ConstituentStockActivityModule::class)])
    abstract fun contributeConstituentStockActivityInjector(): ConstituentStockActivity

    /**
     * Each activity type appears as a return type once in this module. Adding a second entry for
     * the same activity anywhere in the same component graph makes Dagger fail on a duplicate map
     * key at compile time.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(CountryRegionActivityModule::class)])
    abstract fun contributeCountryRegionActivityInjector(): CountryRegionActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(DayTradesLeftActivityModule::class)])
    abstract fun contributeDayTradesLeftActivityInjector(): DayTradesLeftActivity

    /**
     * Lookup uses the exact runtime class of the activity being injected. A subclass of
     * DepositWithdrawalRecordActivity would need its own entry, because the dispatching injector
     * does not fall back to a superclass's factory.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(DepositWithdrawalRecordActivityModule::class)])
    abstract fun contributeDepositWithdrawalRecordActivityInjector(): DepositWithdrawalRecordActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(DividendRecordActivityModule::class)])
    abstract fun contributeDividendRecordActivityInjector(): DividendRecordActivity

    /**
     * EditWatchlistActivity, AddWatchlistGuideActivity, ManageGroupActivity, SearchContentActivity
     * and WatchlistSearchActivity all come from the watchlist package but are wired independently.
     * Watchlist state meant to be shared among them has to be bound in a parent component, not in
     * any one of these modules.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(EditWatchlistActivityModule::class)])
    abstract fun contributeEditWatchlistActivityInjector(): EditWatchlistActivity

    /**
     * FastLoginActivity and LoginActivity have separate modules. Anything scoped to one is lost
     * when the user moves to the other, so data that both login screens rely on must come from a
     * binding above ActivityScope.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(FastLoginActivityModule::class)])
    abstract fun contributeFastLoginActivityInjector(): FastLoginActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(FingerprintEnableFirstActivityModule::class)])
    abstract fun contributeFingerprintEnableFirstActivityInjector(): FingerprintEnableFirstActivity

    /**
     * Each fingerprint screen builds its own graph. An object scoped in
     * FingerprintEnableFirstActivity's subcomponent does not carry over into
     * FingerprintSettingActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(FingerprintSettingActivityModule::class)])
    abstract fun contributeFingerprintSettingActivityInjector(): FingerprintSettingActivity

    /**
     * GFVActivity is paired with GFVActivityModule. Like every entry, the module is installed only
     * for this activity type.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(GFVActivityModule::class)])
    abstract fun contributeGFVActivityInjector(): GFVActivity

    /**
     * HKStockBrokerPosDetailsModule, which has no Activity suffix, serves
     * HKStockBrokerPosDetailsActivity. It is a different module from
     * HKStockDetailBrokerPosActivityModule in the next-but-one entry, so edits to one do not reach
     * the other screen.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(HKStockBrokerPosDetailsModule::class)])
    abstract fun contributeHKStockBrokerPosDetailsActivityInjector(): HKStockBrokerPosDetailsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(HKStockDetailAnalysisActivityModule::class)])
    abstract fun contributeHKStockDetailAnalysisActivityInjector(): HKStockDetailAnalysisActivity

    /**
     * The method name says BrokerPositions while the return type is
     * HKStockDetailBrokerPosActivity. Only the return type decides which activity this
     * subcomponent injects; the name affects only generated class names.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(HKStockDetailBrokerPosActivityModule::class)])
    abstract fun contributeHKStockDetailBrokerPositionsActivityInjector(): HKStockDetailBrokerPosActivity

    /**
     * HomeActivity gets the same ActivityScope lifetime as every other screen here. If the
     * activity is recreated and requests injection again, for example after a configuration
     * change, a new subcomponent and new scoped objects are produced.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(HomeActivityModule::class)])
    abstract fun contributeHomeActivityInjector(): HomeActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(HotPicksActivityModule::class)])
    abstract fun contributeHotPicksActivityInjector(): HotPicksActivity

    /**
     * InfoCenterDetailActivity is one of the screens imported from the detail package. Its
     * injected members resolve only against InfoCenterDetailActivityModule and parent bindings.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(InfoCenterDetailActivityModule::class)])
    abstract fun contributeInfoCenterDetailActivityInjector(): InfoCenterDetailActivity

    /**
     * InnerBrowserModule, without the Activity suffix, is the module for InnerBrowserActivity from
     * the tool package. Search by module name will not match the activity name exactly.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(InnerBrowserModule::class)])
    abstract fun contributeInnerBrowserActivityInjector(): InnerBrowserActivity

    /**
     * LV2SelectPriceModule serves LV2SelectPriceActivity. This entry sorts before LiveVideo
     * because uppercase V precedes lowercase i in character order.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(LV2SelectPriceModule::class)])
    abstract fun contributeLV2SelectPriceActivityInjector(): LV2SelectPriceActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(LiveVideoActivityModule::class)])
    abstract fun contributeLiveVideoActivityInjector(): LiveVideoActivity

    /**
     * LoginActivity's graph is built afresh for each instance that requests injection. Bindings it
     * needs at every login must therefore either be cheap to rebuild or come from a parent scope.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(LoginActivityModule::class)])
    abstract fun contributeLoginActivityInjector(): LoginActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ManageDevicesActivityModule::class)])
    abstract fun contributeManageDevicesActivityInjector(): ManageDevicesActivity

    /**
     * ManageGroupActivityModule is installed only here. Its bindings are unavailable to
     * EditWatchlistActivity even though both screens are in the watchlist package.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ManageGroupActivityModule::class)])
    abstract fun contributeManageGroupActivityInjector(): ManageGroupActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(MessageCenterActivityModule::class)])
    abstract fun contributeMessageCenterActivityInjector(): MessageCenterActivity

    /**
     * MessageCenterActivity and MessageDetailActivity are wired separately. A message list held in
     * one screen's ActivityScope is not the same instance the other screen receives.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(MessageDetailActivityModule::class)])
    abstract fun contributeMessageDetailActivityInjector(): MessageDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(MostActiveActivityModule::class)])
    abstract fun contributeMostActiveActivityInjector(): MostActiveActivity

    /**
     * NewAccountActivity is paired with NewAccountActivityModule in the usual
     * one-module-per-screen pattern.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(NewAccountActivityModule::class)])
    abstract fun contributeNewAccountActivityInjector(): NewAccountActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(NewsDetailActivityModule::class)])
    abstract fun contributeNewsDetailActivityInjector(): NewsDetailActivity

    /**
     * OBAccountActivity from the me package is distinct from TradeOBAccountActivity from the trade
     * package. Each has its own module and subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(OBAccountActivityModule::class)])
    abstract fun contributeOBAccountActivityInjector(): OBAccountActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(OBAccountRiskRatingActivityModule::class)])
    abstract fun contributeOBAccountRiskRatingActivityInjector(): OBAccountRiskRatingActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(OBPnlDetailActivityModule::class)])
    abstract fun contributeOBPnlDetailActivityInjector(): OBPnlDetailActivity

    /**
     * OBTransferHistoryActivity is paired with TransferHistoryActivityModule, whose name lacks the
     * OB prefix. The method name follows the activity, not the module, so searching for an OB
     * module will not find this one.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TransferHistoryActivityModule::class)])
    abstract fun contributeOBTransferHistoryActivityInjector(): OBTransferHistoryActivity

    /**
     * OTOOrderPreviewActivity sorts ahead of OptionChain because uppercase T precedes lowercase p
     * in character order.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(OTOOrderPreviewActivityModule::class)])
    abstract fun contributeOTOOrderPreviewActivityInjector(): OTOOrderPreviewActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(OptionChainActivityModule::class)])
    abstract fun contributeOptionChainActivityInjector(): OptionChainActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(OptionFundamentalActivityModule::class)])
    abstract fun contributeOptionFundamentalActivityInjector(): OptionFundamentalActivity

    /**
     * OptionTradeDetailModule, with no Activity suffix, serves OptionTradeDetailActivity from the
     * detail package.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(OptionTradeDetailModule::class)])
    abstract fun contributeOptionTradeDetailActivityInjector(): OptionTradeDetailActivity

    /**
     * PackageETFEarningsActivity uses MarketETFEarningsModule. The same Market-versus-Package
     * naming split holds for the ETF filter, hot ETF and top ETF entries, so for these screens the
     * module cannot be found by activity name alone.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(MarketETFEarningsModule::class)])
    abstract fun contributePackageETFEarningsActivityInjector(): PackageETFEarningsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(MarketETFFilterModule::class)])
    abstract fun contributePackageETFFilterActivityInjector(): PackageETFFilterActivity

    /**
     * PackageHKBoardActivityModule follows the activity's own name, unlike the ETF package screens
     * around it.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageHKBoardActivityModule::class)])
    abstract fun contributePackageHKBoardActivityInjector(): PackageHKBoardActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(MarketHotETFModule::class)])
    abstract fun contributePackageHotETFActivityInjector(): PackageHotETFActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageHotIndustriesActivityModule::class)])
    abstract fun contributePackageHotIndustriesActivityInjector(): PackageHotIndustriesActivity

    /**
     * The method name contributePackageMarketTodayTopDropInjector has no Activity suffix and adds
     * Market. Sorting on that name places this entry between HotIndustries and Star rather than
     * among the other Today entries, while the return type is PackageTodayTopDropActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageTodayTopDropActivityModule::class)])
    abstract fun contributePackageMarketTodayTopDropInjector(): PackageTodayTopDropActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageStarActivityModule::class)])
    abstract fun contributePackageStarActivityInjector(): PackageStarActivity

    /**
     * The Today package screens, 52-week high/low, earnings and dividends, IPO and top drop, each
     * build separate subcomponents from their own modules.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageToday52WeekHighLowActivityModule::class)])
    abstract fun contributePackageToday52WeekHighLowActivityInjector(): PackageToday52WeekHighLowActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageTodayEarningsDividendsActivityModule::class)])
    abstract fun contributePackageTodayEarningsDividendsActivityInjector(): PackageTodayEarningsDividendsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageTodayIPOActivityModule::class)])
    abstract fun contributePackageTodayIPOActivityInjector(): PackageTodayIPOActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(MarketTopETFModule::class)])
    abstract fun contributePackageTopETFActivityInjector(): PackageTopETFActivity

    /**
     * PackageUSIndustriesStockActivity and PackageUSStockETFActivity are separate registrations. A
     * binding added to one of their modules is not visible to the other.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageUSIndustriesStockActivityModule::class)])
    abstract fun contributePackageUSIndustriesStockActivityInjector(): PackageUSIndustriesStockActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PackageUSStockETFActivityModule::class)])
    abstract fun contributePackageUSStockETFActivityInjector(): PackageUSStockETFActivity

    /**
     * PaperAccountGuideActivity is the only screen here imported from the paper package. The other
     * paper-trading screens come from the me and trade packages.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PaperAccountGuideActivityModule::class)])
    abstract fun contributePaperAccountGuideActivityInjector(): PaperAccountGuideActivity

    /**
     * PaperTradingAccountActivity from the me package and TradePaperAccountActivity from the trade
     * package are different types with different modules.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PaperTradingAccountActivityModule::class)])
    abstract fun contributePaperTradingAccountActivityInjector(): PaperTradingAccountActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PasswordActivityModule::class)])
    abstract fun contributePasswordActivityInjector(): PasswordActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PhoneNumberActivityModule::class)])
    abstract fun contributePhoneNumberActivityInjector(): PhoneNumberActivity

    /**
     * The order-entry screens, PlaceAdvancedOrder, PlaceBasicOrder, PlaceOBAdvancedOrder,
     * PlaceOBBasicOrder and PlacePaperBasicOrder, each get their own module. Changing order-form
     * bindings for one does not change the others.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PlaceAdvancedOrderActivityModule::class)])
    abstract fun contributePlaceAdvancedOrderActivityInjector(): PlaceAdvancedOrderActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PlaceBasicOrderActivityModule::class)])
    abstract fun contributePlaceBasicOrderActivityInjector(): PlaceBasicOrderActivity

    /**
     * PlaceOBAdvancedOrderModule and PlaceOBBasicOrderModule drop the Activity suffix that the
     * neighbouring order modules keep.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PlaceOBAdvancedOrderModule::class)])
    abstract fun contributePlaceOBAdvancedOrderActivityInjector(): PlaceOBAdvancedOrderActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PlaceOBBasicOrderModule::class)])
    abstract fun contributePlaceOBBasicOrderActivityInjector(): PlaceOBBasicOrderActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PlacePaperBasicOrderActivityModule::class)])
    abstract fun contributePlacePaperBasicOrderActivityInjector(): PlacePaperBasicOrderActivity

    /**
     * PnlDetailActivity and OBPnlDetailActivity are separate keys with separate modules, even
     * though both come from the trade package.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(PnlDetailActivityModule::class)])
    abstract fun contributePnlDetailActivityInjector(): PnlDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PositionAnalysisActivityModule::class)])
    abstract fun contributePositionAnalysisActivityInjector(): PositionAnalysisActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(PriceAlertDetailActivityModule::class)])
    abstract fun contributePriceAlertDetailActivityInjector(): PriceAlertDetailActivity

    /**
     * QuoteDetailActivityModule is installed only for QuoteDetailActivity. Objects it scopes live
     * no longer than that activity instance's subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(QuoteDetailActivityModule::class)])
    abstract fun contributeQuoteDetailActivityInjector(): QuoteDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(RelativeValuationActivityModule::class)])
    abstract fun contributeRelativeValuationActivityInjector(): RelativeValuationActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ResetPDTAcknowledgmentActivityModule::class)])
    abstract fun contributeResetPDTAcknowledgmentActivityInjector(): ResetPDTAcknowledgmentActivity

    /**
     * SampleActivity is registered exactly like the other screens, so it resolves injection
     * through SampleActivityModule whenever it is launched.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(SampleActivityModule::class)])
    abstract fun contributeSampleActivityInjector(): SampleActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(SearchContentActivityModule::class)])
    abstract fun contributeSearchContentActivityInjector(): SearchContentActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(SectorActivityModule::class)])
    abstract fun contributeSectorActivityInjector(): SectorActivity

    /**
     * SecurityVerifyActivity sits in the sign package with the login and sign-up screens but has
     * its own module and graph.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(SecurityVerifyActivityModule::class)])
    abstract fun contributeSecurityVerifyActivityInjector(): SecurityVerifyActivity

    /**
     * SettingActivityModule's bindings are scoped to one SettingActivity instance. They are not
     * shared with AccountAndSecurityActivity or other me-package screens.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(SettingActivityModule::class)])
    abstract fun contributeSettingActivityInjector(): SettingActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ShortInterestActivityModule::class)])
    abstract fun contributeShortInterestActivityInjector(): ShortInterestActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ShortNewsActivityModule::class)])
    abstract fun contributeShortNewsActivityInjector(): ShortNewsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(SignGuideActivityModule::class)])
    abstract fun contributeSignGuideActivityInjector(): SignGuideActivity

    /**
     * SignGuideActivity and SignUpActivity are separate entries, so no ActivityScope object passes
     * from the guide screen to sign-up through Dagger.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(SignUpActivityModule::class)])
    abstract fun contributeSignUpActivityInjector(): SignUpActivity

    /**
     * StatementRecordActivity from the trade package and StatementsActivity from the me package
     * are distinct keys with distinct modules.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(StatementRecordActivityModule::class)])
    abstract fun contributeStatementRecordActivityInjector(): StatementRecordActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StatementsActivityModule::class)])
    abstract fun contributeStatementsActivityInjector(): StatementsActivity

    /**
     * The StockDetail screens, analysis, ETF profile, filings, financials, financial table, news
     * and profile, each own a subcomponent. State common to a stock's detail screens must be bound
     * above ActivityScope to be shared.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailAnalysisActivityModule::class)])
    abstract fun contributeStockDetailAnalysisActivityInjector(): StockDetailAnalysisActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailETFProfileActivityModule::class)])
    abstract fun contributeStockDetailETFProfileActivityInjector(): StockDetailETFProfileActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailFilingsActivityModule::class)])
    abstract fun contributeStockDetailFilingsActivityInjector(): StockDetailFilingsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailFinActivityModule::class)])
    abstract fun contributeStockDetailFinActivityInjector(): StockDetailFinActivity

    /**
     * StockDetailFinTableActivity is separate from StockDetailFinActivity. Its module is installed
     * only in its own subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailFinTableActivityModule::class)])
    abstract fun contributeStockDetailFinTableActivityInjector(): StockDetailFinTableActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailNewsActivityModule::class)])
    abstract fun contributeStockDetailNewsActivityInjector(): StockDetailNewsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockDetailProfileActivityModule::class)])
    abstract fun contributeStockDetailProfileActivityInjector(): StockDetailProfileActivity

    /**
     * StockFundamentalActivity and OptionFundamentalActivity use different modules, even though
     * their names follow the same pattern.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(StockFundamentalActivityModule::class)])
    abstract fun contributeStockFundamentalActivityInjector(): StockFundamentalActivity

    /**
     * SwitchAccountActivity builds a fresh graph per instance. Account state that must outlive
     * this screen cannot live in an ActivityScope binding here.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(SwitchAccountActivityModule::class)])
    abstract fun contributeSwitchAccountActivityInjector(): SwitchAccountActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(ThemeInvestDetailActivityModule::class)])
    abstract fun contributeThemeInvestDetailActivityInjector(): ThemeInvestDetailActivity

    /**
     * ThemeInvestListActivity and ThemeInvestDetailActivity from the discover package are
     * registered independently, each with its own module.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(ThemeInvestListActivityModule::class)])
    abstract fun contributeThemeInvestListActivityInjector(): ThemeInvestListActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TigerAccountActivityModule::class)])
    abstract fun contributeTigerAccountActivityInjector(): TigerAccountActivity

    /**
     * TradeAccountActivity, TradeOBAccountActivity and TradePaperAccountActivity are three
     * separate keys. A binding added to one of their modules is invisible to the other two.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeAccountActivityModule::class)])
    abstract fun contributeTradeAccountActivityInjector(): TradeAccountActivity

    /**
     * TradeDetailActivity comes from the detail package and uses TradeDetailModule, which has no
     * Activity suffix. It is unrelated in wiring to the order-detail screens from the trade
     * package below.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeDetailModule::class)])
    abstract fun contributeTradeDetailActivityInjector(): TradeDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeOBAccountActivityModule::class)])
    abstract fun contributeTradeOBAccountActivityInjector(): TradeOBAccountActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeOBAnalysisActivityModule::class)])
    abstract fun contributeTradeOBAnalysisActivityInjector(): TradeOBAnalysisActivity

    /**
     * TradeOBOrderDetailActivity, TradeOrderDetailActivity and TradePaperOrderDetailActivity each
     * get their own order-detail module and scope.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeOBOrderDetailActivityModule::class)])
    abstract fun contributeTradeOBOrderDetailActivityInjector(): TradeOBOrderDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeOBStockPnlActivityModule::class)])
    abstract fun contributeTradeOBStockPnlActivityInjector(): TradeOBStockPnlActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradeOrderDetailActivityModule::class)])
    abstract fun contributeTradeOrderDetailActivityInjector(): TradeOrderDetailActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradePaperAccountActivityModule::class)])
    abstract fun contributeTradePaperAccountActivityInjector(): TradePaperAccountActivity

    /**
     * TradePaperAnalysisActivity and TradeOBAnalysisActivity are analysis screens with separate
     * modules. Each is independent of PositionAnalysisActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradePaperAnalysisActivityModule::class)])
    abstract fun contributeTradePaperAnalysisActivityInjector(): TradePaperAnalysisActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TradePaperOrderDetailActivityModule::class)])
    abstract fun contributeTradePaperOrderDetailActivityInjector(): TradePaperOrderDetailActivity

    /**
     * TrustedContactPersonActivity and AddTrustedContactPersonActivity are wired separately. A
     * contact edited on the add screen reaches this screen only through a binding that outlives
     * both activities.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TrustedContactPersonActivityModule::class)])
    abstract fun contributeTrustedContactPersonActivityInjector(): TrustedContactPersonActivity

    /**
     * TwoStepVerificationActivity and TwoStepVerificationSecondActivity each get a new
     * subcomponent. ActivityScope objects from the first step are not reused in the second.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(TwoStepVerificationActivityModule::class)])
    abstract fun contributeTwoStepVerificationActivityInjector(): TwoStepVerificationActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(TwoStepVerificationSecondActivityModule::class)])
    abstract fun contributeTwoStepVerificationSecondActivityInjector(): TwoStepVerificationSecondActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(UserFavorActivityModule::class)])
    abstract fun contributeUserFavorActivityInjector(): UserFavorActivity

    /**
     * VerifyCodeActivity from the sign package and VerifyEmailActivity from the me package have
     * independent modules and scopes.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(VerifyCodeActivityModule::class)])
    abstract fun contributeVerifyCodeActivityInjector(): VerifyCodeActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [(VerifyEmailActivityModule::class)])
    abstract fun contributeVerifyEmailActivityInjector(): VerifyEmailActivity

    /**
     * To register another activity, add a method of this shape with ActivityScope, its module and
     * the activity as the return type. Without such an entry, an activity that requests injection
     * through dagger-android fails at runtime because no injector factory is bound for its class.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(WatchlistSearchActivityModule::class)])
    abstract fun contributeWatchlistSearchActivityInjector(): WatchlistSearchActivity
}
