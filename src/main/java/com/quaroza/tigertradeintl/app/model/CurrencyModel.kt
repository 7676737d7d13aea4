/*
 * Keeps four currency rates and the account's main currency in process-wide state, and turns them
 * into conversion factors. updateCurrency starts two asynchronous requests: one sets mainCurrency
 * and hands the asset to TradeModel, the other fills the rates, and both deliver results on the UI
 * scheduler. Getters can run before either response arrives, so lookups fall back to 0.0 or 1.0
 * when a rate is missing or mainCurrency is null.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import timber.log.Timber

object CurrencyModel {

    /**
     * The readiness check needs all four entries to hold a positive rate; any name or region
     * outside this list looks up as 0.0.
     */
    private var exchangeRates = arrayListOf(
            Currency.USD,
            Currency.HKD,
            Currency.CNH,
            Currency.NZD
    )

    /**
     * 主币种
     */
    var mainCurrency: String? = null

    /**
     * Does nothing unless the user is logged in and AuthModel.isDeposit() holds; assets reload on
     * every call, rates only while some entry is still zero or negative.
     */
    fun updateCurrency(activity: Activity? = null) {
        if (AuthModel.isUserLogin() && AuthModel.isDeposit()) {
            loadAssets(activity)
            if (!isExchangeRatesReady()) {
                loadCurrency()
            }
        }
    }

    /**
     * 获取和主币种的汇率（主币种 / currency）
     */
    fun getExchangeRateVsMainCurrency(currency: String): Double = getExchangeRate(currency) / getMainCurrencyExchangeRate()

    /**
     * 港币换汇 5元的价值
     */
    fun getValueHKDOfFiveDollars(): Double {
        val mHKDExchangeRate = getExchangeRate(Currency.HKD.region)
        // A zero rate, from not being loaded or not found, is replaced by the constant 0.128744;
        // with a loaded rate of 0.125 the result is 5 / 0.125 = 40.0.
        val mHKDVsUSDExchangeRate = 5 / if (mHKDExchangeRate == 0.0) 0.128744 else mHKDExchangeRate
        return mHKDVsUSDExchangeRate
    }

    /**
     * 涨跌比例换算系数
     *
     * @param isHK 是否为港股
     */
    fun getMatchChange(isHK: Boolean): Double {
        // Example with all rates loaded: HKD at 0.128 and USD at 1.0 with main currency USD gives
        // 1 / (0.128 / 1.0) = 7.8125; other combinations, including a null mainCurrency, return
        // 1.0.
        if (isHK && mainCurrency == Currency.USD.name) {
            return 1 / getExchangeRateVsMainCurrency(Currency.HKD.name)
        } else if (!isHK && mainCurrency == Currency.HKD.name) {
            return 1 / getExchangeRateVsMainCurrency(Currency.USD.name)
        }
        return 1.0
    }

    private fun isExchangeRatesReady(): Boolean {
        exchangeRates.forEach {
            if (it.exchangeRate <= 0) {
                return false
            }
        }
        return true
    }

    /**
     * 获取某种币种的汇率
     */
    private fun getExchangeRate(currency: String): Double {
        exchangeRates.forEach {
            if (it.name == currency) {
                return it.exchangeRate
            }
        }
        return 0.0
    }

    private fun getExchangeRate(region: Region): Double {
        exchangeRates.forEach {
            if (it.isSameRegion(region)) {
                return it.exchangeRate
            }
        }
        return 0.0
    }

    /**
     * 获取主币种的汇率
     */
    private fun getMainCurrencyExchangeRate(): Double {
        // Until all four rates are positive the divisor stays 1.0, so
        // getExchangeRateVsMainCurrency returns the raw rate.
        if (!isExchangeRatesReady()) {
            return 1.0
        }
        // A null mainCurrency, before the asset response arrives, counts as USD.
        val currency = mainCurrency ?: Currency.USD.name
        exchangeRates.forEach {
            if (it.name == currency) {
                return it.exchangeRate
            }
        }
        return 1.0
    }

    private fun loadCurrency() {
        MyApplication.appComponent.serviceManager().tradeService
                .getExchangeRate()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A null body throws here and, like any request failure, reaches the error
                    // callback, which only logs.
                    it.body()!!
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ res ->
                    if (!(res.items).isCollectionEmpty()) {
                        // Each item is read as name then rate; unknown names are skipped, and
                        // currencies missing from the response keep their old rate.
                        res.items.forEach { items ->
                            val currencyName = (items)[0].asString
                            val currencyRate = (items)[1].asDouble
                            for (currency in exchangeRates) {
                                if (currency.name == (currencyName)) {
                                    currency.exchangeRate = currencyRate
                                    break
                                }
                            }
                        }
                        Timber.d("load currency success $exchangeRates")
                    }
                }, { t -> Timber.e(t) })
    }

    private fun loadAssets(activity: Activity?) {
        MyApplication.appComponent.serviceManager().tradeService
                .getPortfolioAsset()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!.items[0]
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ vo ->
                    mainCurrency = vo.currency
                    // mainCurrency is already set when TradeModel is notified.
                    TradeModel.updateTotalAssets(vo)
                    TradeModel.checkAssetCurrency(activity, vo.currency)
                }, { t -> Timber.e(t) })
    }

}
