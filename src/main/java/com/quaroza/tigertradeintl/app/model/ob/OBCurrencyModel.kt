/*
 * Keeps USD-based exchange rates for four currencies plus the account's main currency, and turns a
 * currency's rate into one relative to that main currency. updateCurrency works only for a
 * logged-in user with a deposit. It fetches portfolio assets, which set mainCurrency and are
 * passed to OBTradeModel, and it fetches rates only while some rate is still zero or less. Both
 * fetches run asynchronously on the io scheduler, so getExchangeRateVsMainCurrency can run before
 * either result has arrived.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.app.Activity

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError

import timber.log.Timber

object OBCurrencyModel {

    // Rates of each currency against USD
    private var exchangeRates = arrayListOf(Currency.USD, Currency.HKD, Currency.CNH, Currency.NZD)

    /**
     * Null until loadAssets succeeds; until then the main-currency rate is looked up as USD.
     */
    var mainCurrency: String? = null

    fun updateCurrency(activity: Activity? = null) {
        if (AuthModel.isUserLogin() && AuthModel.isDeposit()) {
            loadAssets(activity)
            if (!isExchangeRatesReady()) {
                loadCurrency()
            }
        }
    }

    /**
     * Example: an HKD rate of 0.128 with a main-currency rate of 0.6 gives about 0.213. A name not
     * in the list gives 0.0, and while any rate is unloaded the divisor is 1.0, so the raw USD
     * rate comes back.
     */
    fun getExchangeRateVsMainCurrency(currency: String): Double {
        return getExchangeRate(currency) / getMainCurrencyExchangeRate()
    }

    /**
     * A rate of zero or less means it has not been loaded yet.
     */
    private fun isExchangeRatesReady(): Boolean {
        exchangeRates.forEach {
            if (it.exchangeRate <= 0) return false
        }
        return true
    }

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

    private fun getMainCurrencyExchangeRate():Double{
        // Returning 1.0 here keeps the caller from dividing by zero before rates arrive.
        if (!isExchangeRatesReady()) return 1.0
        val target = mainCurrency ?: Currency.USD.name
        exchangeRates.forEach {
            if (it.name ==  target) {
                return it.exchangeRate
            }
        }
        return 1.0
    }
    private fun loadCurrency() {
        MyApplication.appComponent.serviceManager().obService.getExchangeRate()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .subscribe({ response ->
                    response.data.forEach { item ->
                        if (item.targetCurrency == "USD") {
                            // Only entries quoted against USD reach this point. Each one
                            // overwrites the matching currency's rate in place; source currencies
                            // not in the list are dropped.
                            val sourceCurrency = item.sourceCurrency
                            val rate = item.rate
                            for (currency in exchangeRates) {
                                if (currency.name == sourceCurrency) {
                                    currency.exchangeRate = rate
                                    break
                                }
                            }
                        }
                    }
                    Timber.d("load currency success $exchangeRates")
                }, { e ->
                    Timber.e(e)
                })
    }

    private fun loadAssets(activity: Activity?) {
        MyApplication.appComponent.serviceManager().obService.getPortfolioAsset()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!.data
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ omnibusAsset ->
                    mainCurrency = omnibusAsset.currency
                    // This runs on the ui scheduler after mainCurrency is set.
                    OBTradeModel.updateOmnibusAssets(omnibusAsset)
                }, { e ->
                    Timber.e(e)
                })
    }

}
