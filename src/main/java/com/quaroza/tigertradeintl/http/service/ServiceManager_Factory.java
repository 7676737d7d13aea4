/*
 * Builds for Dagger the ServiceManager that bundles twenty-four service objects, from quotes and
 * trading to payments. The factory keeps one Provider per service, and get() resolves all of them
 * in the fixed order of ServiceManager's constructor before constructing it. create() wraps a set
 * of providers in a factory, while newInstance() skips providers and takes the services
 * themselves, so a caller that already holds the objects can build a ServiceManager directly.
 */
package com.quaroza.tigertradeintl.http.service;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The factory stores no built instance, so it can be asked for a ServiceManager many times and any
 * caching belongs to whoever holds the factory.
 */
public final class ServiceManager_Factory implements Factory<ServiceManager> {
  /**
   * Holding providers rather than services defers the lookup of every service until get() runs, so
   * building this factory does not itself create any of the twenty-four services.
   */
  private final Provider<SampleService> sampleServiceProvider;

  private final Provider<WatchlistService> watchlistServiceProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<FundamentalService> fundamentalServiceProvider;

  private final Provider<TCTIService> tctiServiceProvider;

  private final Provider<PortalService> portalServiceProvider;

  private final Provider<NewsService> newsServiceProvider;

  private final Provider<TradeService> tradeServiceProvider;

  private final Provider<OpenAccountService> openAccountServiceProvider;

  private final Provider<PushService> pushServiceProvider;

  private final Provider<CommunityService> communityServiceProvider;

  private final Provider<ThemeService> themeServiceProvider;

  private final Provider<PaperService> paperServiceProvider;

  private final Provider<OptionsService> optionsServiceProvider;

  private final Provider<TesseractService> tesseractServiceProvider;

  private final Provider<ActivityService> activityServiceProvider;

  private final Provider<StockGameService> stockGameServiceProvider;

  private final Provider<OBService> obServiceProvider;

  private final Provider<GmService> gmServiceProvider;

  private final Provider<LiveSteamService> liveSteamServiceProvider;

  private final Provider<CommonService> commonServiceProvider;

  private final Provider<MSService> msServiceProvider;

  private final Provider<PaymentService> paymentServiceProvider;

  private final Provider<EsopService> esopServiceProvider;

  /**
   * The constructor only stores its arguments and checks none of them for null, so a null provider
   * shows up later as a NullPointerException inside get().
   */
  public ServiceManager_Factory(Provider<SampleService> sampleServiceProvider,
      Provider<WatchlistService> watchlistServiceProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<FundamentalService> fundamentalServiceProvider,
      Provider<TCTIService> tctiServiceProvider, Provider<PortalService> portalServiceProvider,
      Provider<NewsService> newsServiceProvider, Provider<TradeService> tradeServiceProvider,
      Provider<OpenAccountService> openAccountServiceProvider,
      Provider<PushService> pushServiceProvider,
      Provider<CommunityService> communityServiceProvider,
      Provider<ThemeService> themeServiceProvider, Provider<PaperService> paperServiceProvider,
      Provider<OptionsService> optionsServiceProvider,
      Provider<TesseractService> tesseractServiceProvider,
      Provider<ActivityService> activityServiceProvider,
      Provider<StockGameService> stockGameServiceProvider,
      Provider<OBService> obServiceProvider,
      Provider<GmService> gmServiceProvider,
      Provider<LiveSteamService> liveSteamServiceProvider,
      Provider<CommonService> commonServiceProvider,
      Provider<MSService> msServiceProvider,
      Provider<PaymentService> paymentServiceProvider,
      Provider<EsopService> esopServiceProvider) {
    // Each parameter must land in the field of the same service, because get() reads the fields by
    // name, not by position.
    this.sampleServiceProvider = sampleServiceProvider;
    this.watchlistServiceProvider = watchlistServiceProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.fundamentalServiceProvider = fundamentalServiceProvider;
    this.tctiServiceProvider = tctiServiceProvider;
    this.portalServiceProvider = portalServiceProvider;
    this.newsServiceProvider = newsServiceProvider;
    this.tradeServiceProvider = tradeServiceProvider;
    this.openAccountServiceProvider = openAccountServiceProvider;
    this.pushServiceProvider = pushServiceProvider;
    this.communityServiceProvider = communityServiceProvider;
    this.themeServiceProvider = themeServiceProvider;
    this.paperServiceProvider = paperServiceProvider;
    this.optionsServiceProvider = optionsServiceProvider;
    this.tesseractServiceProvider = tesseractServiceProvider;
    this.activityServiceProvider = activityServiceProvider;
    this.stockGameServiceProvider = stockGameServiceProvider;
    this.obServiceProvider = obServiceProvider;
    this.gmServiceProvider = gmServiceProvider;
    this.liveSteamServiceProvider = liveSteamServiceProvider;
    this.commonServiceProvider = commonServiceProvider;
    this.msServiceProvider = msServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.esopServiceProvider = esopServiceProvider;
  }

  @Override
  public ServiceManager get() {
    // Java evaluates arguments left to right, so the providers are called in this order, the
    // sample service first and the esop service last. If any provider throws, the ones after it
    // are never called and no ServiceManager is built. Every call makes a new ServiceManager and
    // calls all twenty-four providers again, so the services it receives are whatever each
    // provider hands out at that moment.
    return new ServiceManager(sampleServiceProvider.get(), watchlistServiceProvider.get(), quoteServiceProvider.get(), fundamentalServiceProvider.get(), tctiServiceProvider.get(), portalServiceProvider.get(), newsServiceProvider.get(), tradeServiceProvider.get(), openAccountServiceProvider.get(), pushServiceProvider.get(), communityServiceProvider.get(), themeServiceProvider.get(), paperServiceProvider.get(), optionsServiceProvider.get(), tesseractServiceProvider.get(), activityServiceProvider.get(), stockGameServiceProvider.get(), obServiceProvider.get(), gmServiceProvider.get(), liveSteamServiceProvider.get(), commonServiceProvider.get(), msServiceProvider.get(), paymentServiceProvider.get(), esopServiceProvider.get());
  }

  /**
   * Returns a new factory around the given providers, in the same twenty-four positions as the
   * constructor; nothing is cached, so two calls give two independent factories.
   */
  public static ServiceManager_Factory create(
      Provider<SampleService> sampleServiceProvider,
      Provider<WatchlistService> watchlistServiceProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<FundamentalService> fundamentalServiceProvider,
      Provider<TCTIService> tctiServiceProvider,
      Provider<PortalService> portalServiceProvider,
      Provider<NewsService> newsServiceProvider,
      Provider<TradeService> tradeServiceProvider,
      Provider<OpenAccountService> openAccountServiceProvider,
      Provider<PushService> pushServiceProvider,
      Provider<CommunityService> communityServiceProvider,
      Provider<ThemeService> themeServiceProvider,
      Provider<PaperService> paperServiceProvider,
      Provider<OptionsService> optionsServiceProvider,
      Provider<TesseractService> tesseractServiceProvider,
      Provider<ActivityService> activityServiceProvider,
      Provider<StockGameService> stockGameServiceProvider,
      Provider<OBService> obServiceProvider,
      Provider<GmService> gmServiceProvider,
      Provider<LiveSteamService> liveSteamServiceProvider,
      Provider<CommonService> commonServiceProvider,
      Provider<MSService> msServiceProvider,
      Provider<PaymentService> paymentServiceProvider,
      Provider<EsopService> esopServiceProvider) {
    // This argument list must mirror the constructor's parameter order; because each position has
    // its own Provider type, a swap between two positions fails to compile rather than silently
    // crossing services.
    return new ServiceManager_Factory(sampleServiceProvider, watchlistServiceProvider, quoteServiceProvider, fundamentalServiceProvider, tctiServiceProvider, portalServiceProvider, newsServiceProvider, tradeServiceProvider, openAccountServiceProvider, pushServiceProvider, communityServiceProvider, themeServiceProvider, paperServiceProvider, optionsServiceProvider, tesseractServiceProvider, activityServiceProvider, stockGameServiceProvider, obServiceProvider, gmServiceProvider, liveSteamServiceProvider, commonServiceProvider, msServiceProvider, paymentServiceProvider, esopServiceProvider);
  }

  /**
   * Builds a ServiceManager straight from ready service objects with no providers involved, so
   * each service is passed on exactly as given.
   */
  public static ServiceManager newInstance(SampleService sampleService,
      WatchlistService watchlistService, QuoteService quoteService,
      FundamentalService fundamentalService, TCTIService tctiService, PortalService portalService,
      NewsService newsService, TradeService tradeService,
      OpenAccountService openAccountService, PushService pushService,
      CommunityService communityService, ThemeService themeService, PaperService paperService,
      OptionsService optionsService, TesseractService tesseractService,
      ActivityService activityService, StockGameService stockGameService,
      OBService obService, GmService gmService,
      LiveSteamService liveSteamService, CommonService commonService,
      MSService msService, PaymentService paymentService, EsopService esopService) {
    // Uses the same argument order as get(); this path and get() must change together whenever a
    // service is added to or removed from ServiceManager's constructor.
    return new ServiceManager(sampleService, watchlistService, quoteService, fundamentalService, tctiService, portalService, newsService, tradeService, openAccountService, pushService, communityService, themeService, paperService, optionsService, tesseractService, activityService, stockGameService, obService, gmService, liveSteamService, commonService, msService, paymentService, esopService);
  }
}
