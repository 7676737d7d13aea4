package com.quaroza.tigertradeintl.http.service

import javax.inject.Inject
import javax.inject.Singleton

/**
 * description: 所有 service 的管理者
 */
@Singleton
class ServiceManager @Inject constructor(
        val sampleService: SampleService,
        val watchlistService: WatchlistService,
        val quoteService: QuoteService,
        val fundamentalService: FundamentalService,
        val tctiService: TCTIService,
        val portalService: PortalService,
        val newsService: NewsService,
        val tradeService: TradeService,
        val openAccountService: OpenAccountService,
        val pushService: PushService,
        val communityService: CommunityService,
        val themeService: ThemeService,
        val paperService: PaperService,
        val optionsService: OptionsService,
        val tesseractService: TesseractService,
        val activityService: ActivityService,
        val stockGameService: StockGameService,
        val obService: OBService,
        val gmService: GmService,
        val liveSteamService: LiveSteamService,
        val commonService: CommonService,
        val msService: MSService,
        val paymentService: PaymentService,
        val esopService: EsopService
)
