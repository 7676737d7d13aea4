/*
 * Exposes each HTTP API interface as a singleton Dagger binding, built by handing the interface
 * class to the injected Retrofit. Every service therefore shares that one Retrofit instance, with
 * its client, interceptors, base URL, call adapter and converter. Dagger matches these providers
 * by return type only, so the method names carry no meaning, and a second provider for the same
 * type would be a duplicate binding.
 */
package com.quaroza.tigertradeintl.di.module.app

import com.quaroza.tigertradeintl.http.service.ActivityService
import com.quaroza.tigertradeintl.http.service.CommonService
import com.quaroza.tigertradeintl.http.service.CommunityService
import com.quaroza.tigertradeintl.http.service.EsopService
import com.quaroza.tigertradeintl.http.service.FundamentalService
import com.quaroza.tigertradeintl.http.service.GmService
import com.quaroza.tigertradeintl.http.service.LiveSteamService
import com.quaroza.tigertradeintl.http.service.MSService
import com.quaroza.tigertradeintl.http.service.NewsService
import com.quaroza.tigertradeintl.http.service.OBService
import com.quaroza.tigertradeintl.http.service.OpenAccountService
import com.quaroza.tigertradeintl.http.service.OptionsService
import com.quaroza.tigertradeintl.http.service.PaperService
import com.quaroza.tigertradeintl.http.service.PaymentService
import com.quaroza.tigertradeintl.http.service.PortalService
import com.quaroza.tigertradeintl.http.service.PushService
import com.quaroza.tigertradeintl.http.service.QuoteService
import com.quaroza.tigertradeintl.http.service.SampleService
import com.quaroza.tigertradeintl.http.service.StockGameService
import com.quaroza.tigertradeintl.http.service.TCTIService
import com.quaroza.tigertradeintl.http.service.TesseractService
import com.quaroza.tigertradeintl.http.service.ThemeService
import com.quaroza.tigertradeintl.http.service.TradeService
import com.quaroza.tigertradeintl.http.service.WatchlistService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ServiceModule {
    /**
     * retrofit.create returns a dynamic proxy implementing the interface. Each method's
     * annotations are parsed when it is first called, so a bad declaration fails at that call, not
     * here.
     */
    @Provides @Singleton
    fun provideSampleService(retrofit: Retrofit): SampleService = retrofit.create(SampleService::class.java)

    @Provides
    @Singleton
    fun provideWatchlistService(retrofit: Retrofit): WatchlistService = retrofit.create(WatchlistService::class.java)

    /**
     * The class passed to create must be an interface; Retrofit rejects anything else with
     * IllegalArgumentException.
     */
    @Provides
    @Singleton
    fun provideQuoteService(retrofit: Retrofit): QuoteService = retrofit.create(QuoteService::class.java)

    @Provides
    @Singleton
    fun provideTCTIService(retrofit: Retrofit): TCTIService = retrofit.create(TCTIService::class.java)

    @Provides
    @Singleton
    fun provideFundamentalService(retrofit: Retrofit): FundamentalService = retrofit.create(FundamentalService::class.java)

    @Provides
    @Singleton
    fun providePortalService(retrofit: Retrofit): PortalService = retrofit.create(PortalService::class.java)

    @Provides
    @Singleton
    fun provideNewsService(retrofit: Retrofit): NewsService = retrofit.create(NewsService::class.java)

    @Provides
    @Singleton
    fun provideTradeService(retrofit: Retrofit): TradeService = retrofit.create(TradeService::class.java)

    @Provides
    @Singleton
    fun provideOpenAccountService(retrofit: Retrofit): OpenAccountService = retrofit.create(OpenAccountService::class.java)

    @Provides
    @Singleton
    fun providePushService(retrofit: Retrofit): PushService = retrofit.create(PushService::class.java)

    @Provides
    @Singleton
    fun provideCommunityService(retrofit: Retrofit): CommunityService = retrofit.create(CommunityService::class.java)

    @Provides
    @Singleton
    fun provideThemeService(retrofit: Retrofit): ThemeService = retrofit.create(ThemeService::class.java)

    @Provides
    @Singleton
    fun providePaperService(retrofit: Retrofit): PaperService = retrofit.create(PaperService::class.java)

    @Provides
    @Singleton
    fun provideOptionsService(retrofit: Retrofit): OptionsService = retrofit.create(OptionsService::class.java)

    @Provides
    @Singleton
    fun provideTesseractService(retrofit: Retrofit): TesseractService = retrofit.create(TesseractService::class.java)

    @Provides
    @Singleton
    fun provideActivityService(retrofit: Retrofit): ActivityService = retrofit.create(ActivityService::class.java)

    @Provides
    @Singleton
    fun provideStockGameService(retrofit: Retrofit): StockGameService = retrofit.create(StockGameService::class.java)

    @Provides
    @Singleton
    fun provideGmService(retrofit: Retrofit): GmService = retrofit.create(GmService::class.java)

    @Provides
    @Singleton
    fun provideOBService(retrofit: Retrofit): OBService = retrofit.create(OBService::class.java)

    /**
     * The method name says LiveStream but the binding is for LiveSteamService; only the return
     * type matters to Dagger.
     */
    @Provides
    @Singleton
    fun provideLiveStreamService(retrofit: Retrofit): LiveSteamService = retrofit.create(LiveSteamService::class.java)

    /**
     * Dagger runs a scoped provider only when something first injects that service, and then
     * caches the result.
     */
    @Provides
    @Singleton
    fun provideCommonService(retrofit: Retrofit): CommonService = retrofit.create(CommonService::class.java)

    @Provides
    @Singleton
    fun provideMSService(retrofit: Retrofit): MSService = retrofit.create(MSService::class.java)

    @Provides
    @Singleton
    fun providePaymentService(retrofit: Retrofit): PaymentService = retrofit.create(PaymentService::class.java)

    /**
     * A new API interface is added by importing it and repeating this one-line pattern; nothing
     * else in this module needs to change.
     */
    @Provides
    @Singleton
    fun provideEsopService(retrofit: Retrofit): EsopService = retrofit.create(EsopService::class.java)

}
