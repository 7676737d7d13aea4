/*
 * Computes option analytics for the option calculator. calcOptionIndex turns expiry and server
 * times into a year fraction and finds implied volatility by bisecting an approximate American
 * price until it matches the quoted option price. It then feeds that volatility into Black-Scholes
 * greeks and a break-even probability, and adds premium rate and time value. The bisection and
 * both American pricers share the European call and put helpers and the normal density n and
 * cumulative N. The members keep no state; the one ordering rule is that sigma must be solved
 * before the greeks and profit rate, which read it from the result.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import kotlin.math.abs
import kotlin.math.pow

object OptionCalcUtils {
    /**
     * Convergence tolerance for the Newton searches of the critical price in both American
     * pricers.
     */
    const val ACCURACY = 1E-6

    /**
     * Returns N(z) as percent text, where z = (ln(S/(K+p)) + r·t)/(σ·√t) measures in standard
     * deviations how far the spot sits from the call's break-even K+p. For example, S=100, K=95,
     * p=5, r=0, σ=0.2 and t=1 give z=0 and 50%. Time and sigma must be positive, or z divides by
     * zero.
     */
    fun optionBuyCallProfitRate(
        stockPrice: Double,
        strike: Double,
        p: Double,
        r: Double,
        sigma: Double,
        time: Double
    ): String {
        val d = Math.sqrt(time)
        val I = Math.log(stockPrice / (strike + p)) + r * time
        val II = sigma * d
        val z = I / II
        return NumberUtil.doubleToPercentText(N(z))
    }

    /**
     * Mirrors the call version with the put break-even K−p and returns 1−N(z), the share of
     * outcomes below it. K−p must be positive, since a zero or negative value makes the log
     * infinite or NaN.
     */
    fun optionBuyPutProfitRate(
        stockPrice: Double,
        strike: Double,
        p: Double,
        r: Double,
        sigma: Double,
        time: Double
    ): String {
        val d = Math.sqrt(time)
        val I = Math.log(stockPrice / (strike - p)) + r * time
        val II = sigma * d
        val z = I / II
        return NumberUtil.doubleToPercentText(1 - N(z))
    }

    /**
     * Solves for the volatility at which the American call price matches target, by bisection on
     * [0, 2.5]. Each pass prices at the midpoint, raising the lower bound when the price is too
     * low and lowering the upper bound when it is too high. For example, the first try is 1.25,
     * and if that prices below target the next is 1.875. It stops within 0.001 of target or after
     * 100 passes and returns the last midpoint even if not converged. A target outside the
     * reachable range drifts toward 0 or 2.5.
     */
    fun getVolatilityCall(
        target: Double,
        stockPrice: Double,
        strike: Double,
        r: Double,
        b: Double,
        time: Double
    ): Double {
        var leftVol = 0.0
        var rightVol = 2.5
        var count = 100
        var sigma = 0.0
        // Seeded at 1000 so the loop runs unless target lies within 0.001 of it.
        var price = 1000.0
        while (abs(price - target) > 0.001) {
            if (count-- <= 0) break
            sigma = (leftVol + rightVol) / 2.0
            price = optionPriceAmericanCallApproximatedBaw(
                stockPrice,
                strike,
                r,
                b,
                sigma,
                time
            )
            if (price < target) {
                leftVol = sigma
            } else if (price > target) {
                rightVol = sigma
            }
        }
        return sigma
    }

    /**
     * Same bisection as getVolatilityCall, pricing with the American put instead.
     */
    fun getVolatilityPut(
        target: Double,
        stockPrice: Double,
        strike: Double,
        r: Double,
        b: Double,
        time: Double
    ): Double {
        var leftVol = 0.0
        var rightVol = 2.5
        var sigma = 0.0
        var price = 1000.0
        var count = 100
        while (abs(price - target) > 0.001) {
            if (count-- <= 0) break
            sigma = (leftVol + rightVol) / 2.0
            price = optionPriceAmericanPutApproximatedBaw(
                stockPrice,
                strike,
                r,
                b,
                sigma,
                time
            )
            if (price < target) {
                leftVol = sigma
            } else if (price > target) {
                rightVol = sigma
            }
        }
        return sigma
    }

    /**
     * Fraction the stock must rise to reach the call break-even, (p+K−S)/S. For example, p=2,
     * K=105 and S=100 give 7%. A zero stock price divides by zero.
     */
    fun calcCallPremiumRate(opPrice: Double, stockPrice: Double, strike: Double): String {
        val premiumRate =
            (opPrice + strike - stockPrice) / stockPrice
        return NumberUtil.doubleToPercentText(premiumRate)
    }

    /**
     * Signed move to the put break-even, (K−p−S)/S. For example, K=95, p=2 and S=100 give −7%, a
     * 7% fall.
     */
    fun calcPutPremiumRate(opPrice: Double, stockPrice: Double, strike: Double): String {
        val premiumRate =
            (strike - opPrice - stockPrice) / stockPrice
        return NumberUtil.doubleToPercentText(premiumRate)
    }

    /**
     * Builds an OptionResult for one contract from the quoted option price targetPrice and the
     * underlying price latestPrice, passing ratesBonds both as interest rate and as cost of carry.
     * Returns null when targetPrice or strike is zero. A contract whose price is not above
     * strike−latestPrice for a put (latestPrice−strike for a call), or whose type is neither PUT
     * nor CALL, gets NaN greeks and null rates.
     */
    fun calcOptionIndex(
        serverTime: Long,
        ratesBonds: Double,
        expiryLong: Long,
        executeDateLong: Long,
        latestPrice: Double,
        targetPrice: Double,
        dividendAmount: Double,
        strike: Double,
        type: OptRight
    ): OptionResult? {
        val result = OptionResult()
        // years to expiry, counting one extra day while the US market is closed
        val timeSubtract = expiryLong - serverTime + 3600 * 12 * 1000f
        // For example, an expiry exactly 10 days after serverTime while the market is trading
        // gives 10.5 + 1 = 11.5 days, and year = 11.5/365 ≈ 0.0315.
        var days = timeSubtract / (1000L * 60 * 60 * 24) + 1 + (if (!QuoteTime.isUSMarketTrading()) 1 else 0)
        var year = days / 365f
        // A zero strike would make ln(S/K) infinite, and a zero price leaves no volatility to
        // solve for.
        if (0.0 == targetPrice || 0.0 == strike) {
            return null
        }
        // Only a put priced above its intrinsic value K−S is solved. Out-of-the-money puts pass
        // for any positive price, since K−S is then negative.
        if (OptRight.PUT === type && targetPrice > strike - latestPrice) {
            result.timeValue = getTimeValuePut(strike, latestPrice, targetPrice)
            // sigma must be set before index and profitRate, because both read result.sigma.
            result.sigma = getVolatilityPut(
                targetPrice,
                latestPrice,
                strike,
                ratesBonds,
                ratesBonds,
                year.toDouble()
            )
            result.index = optionPricePartialsPutBlackScholes(
                latestPrice,
                strike,
                ratesBonds,
                result.sigma,
                year.toDouble()
            )
            result.premiumRate = calcPutPremiumRate(targetPrice, latestPrice, strike)
            result.profitRate =
                optionBuyPutProfitRate(
                    latestPrice,
                    strike,
                    targetPrice,
                    ratesBonds,
                    result.sigma,
                    year.toDouble()
                )
        } else if (OptRight.CALL === type && targetPrice > latestPrice - strike) {
            // Calls mirror the put path; only a price above S−K reaches here.
            result.timeValue = getTimeValueCall(strike, latestPrice, targetPrice)
            result.sigma = getVolatilityCall(
                targetPrice,
                latestPrice,
                strike,
                ratesBonds,
                ratesBonds,
                year.toDouble()
            )
            result.index = optionPricePartialsCallBlackScholes(
                latestPrice,
                strike,
                ratesBonds,
                result.sigma,
                year.toDouble()
            )
            result.premiumRate = calcCallPremiumRate(targetPrice, latestPrice, strike)
            result.profitRate =
                optionBuyCallProfitRate(
                    latestPrice,
                    strike,
                    targetPrice,
                    ratesBonds,
                    result.sigma,
                    year.toDouble()
                )
        } else {
            // NaN greeks let callers tell that nothing was computed; timeValue and sigma stay 0
            // and the rate strings stay null.
            result.index = OptionIndex(
                delta = Double.NaN,
                gamma = Double.NaN,
                theta = Double.NaN,
                vega = Double.NaN,
                rho = Double.NaN,
            )
        }
        return result
    }

    /**
     * Standard normal density, used for gamma, vega, theta and the Newton slopes.
     */
    private fun n(x: Double): Double {
        return 1.0 / Math.sqrt(2.0 * Math.PI) * Math.exp(-x * x / 2.0)
    }

    /**
     * Polynomial approximation of the standard normal cumulative distribution, clamped to exactly
     * 0 or 1 beyond ±6. It evaluates the tail for |z| and reflects negative z, so N(−z) = 1 −
     * N(z).
     */
    private fun N(z: Double): Double {
        if (z > 6.0) return 1.0
        if (z < -6.0) return 0.0
        val stdCND = 1.0 / (1.0 + 0.2316419 * Math.abs(z))
        val b1 = 0.31938153
        val b2 = -0.356563782
        val b3 = 1.781477937
        val b4 = -1.821255978
        val b5 = 1.330274429
        val value = stdCND * (b1 + stdCND * (b2 + stdCND * (b3 + stdCND * (b4 + stdCND * b5))))
        val result = 1.0 - 0.3989423 * Math.exp(-z * z / 2.0) * value
        return if (z < 0.0) 1.0 - result else result
    }

    /**
     * European call with a continuous dividend yield, where g is d1 and g−f is d2. Time and sigma
     * must be positive, because f divides g.
     */
    private fun call(
        spotPrice: Double,
        strike: Double,
        rate: Double,
        dividend: Double,
        sigma: Double,
        time: Double
    ): Double {
        val d = Math.log(spotPrice / strike)
        val e = (rate - dividend + 0.5 * sigma.pow(2.0)) * time
        val f = sigma * Math.sqrt(time)
        val g = (d + e) / f
        return Math.exp(-dividend * time) * spotPrice * N(g) - Math.exp(-rate * time) * strike * N(g - f)
    }

    /**
     * European put built from the same d1 and d2 as call, weighting by N(−d2) and N(−d1).
     */
    private fun put(
        spotPrice: Double,
        strike: Double,
        rate: Double,
        dividend: Double,
        sigma: Double,
        time: Double
    ): Double {
        val d = Math.log(spotPrice / strike)
        val e = (rate - dividend + 0.5 * sigma.pow(2.0)) * time
        val f = sigma * Math.sqrt(time)
        val g = (d + e) / f
        return strike * Math.exp(-rate * time) * N(-(g - f)) - spotPrice * Math.exp(-dividend * time) * N(
            -g
        )
    }

    /**
     * Finds the critical spot price by Newton iteration. At or above that price it returns the
     * immediate exercise value S−K; below it, the European call plus an early-exercise term.
     * dividend here is the cost of carry b, so the European helper receives r−b as its yield. With
     * b equal to r, as calcOptionIndex passes, that yield is zero.
     */
    private fun optionPriceAmericanCallApproximatedBaw(
        spotPrice: Double,
        strike: Double,
        rate: Double,
        dividend: Double,
        sigma: Double,
        time: Double
    ): Double {
        val r = rate
        val b = dividend
        val v = sigma
        val t = time
        val S = spotPrice
        val K = strike
        val v2 = v * v
        val SQRTT = Math.sqrt(t)
        val c = 2 * b / v2
        val d = 2 * r / v2
        val k = 1 - Math.exp(-r * t)
        // Exponent of the early-exercise term (S/e)^q, taken as the positive root of a quadratic
        // in c, d and k.
        val q = (-(c - 1) + Math.sqrt(Math.pow(c - 1, 2.0) + 4 * d / k)) * 0.5
        // critical price for infinite maturity, minus the strike
        val h = K / (1 - 1 / ((-(c - 1) + Math.sqrt(Math.pow(c - 1, 2.0) + d * 4)) * 0.5)) - K
        // seed of the Newton iteration for the critical price
        var e = K + h * (1 - Math.exp(-(b * t + 2 * v * SQRTT) * (K / h)))
        var lhs = 1.0
        var rhs = 1.0
        var it = 0
        var Si = e
        // Stops once either the residual lhs or its slope rhs is within ACCURACY, after 500 steps,
        // or when Si is no longer positive or becomes NaN.
        while (Math.abs(lhs) > ACCURACY && Math.abs(rhs) > ACCURACY) {
            if (it++ >= 500 || !(Si > 0.0) || Si.isNaN()) break
            val europeanCall = call(Si, K, r, r - b, v, t)
            val vt = v * SQRTT
            val d1 = (Math.log(Si / K) + (b + v2 * 0.5) * t) / vt
            val invQ = 1 / q
            val restQ = 1 - invQ
            val bt = (b - r) * t
            lhs = invQ * Si * Math.exp(bt) * N(d1) + (restQ * Si - K - europeanCall)
            rhs = restQ * (1 - Math.exp(bt) * N(d1)) + invQ * Math.exp(bt) * n(d1) * (1 / vt)
            Si -= lhs / rhs
        }
        // The Newton result replaces the seed only when the residual itself converged; otherwise
        // the seed remains the critical price.
        if (!(Math.abs(lhs) > ACCURACY)) {
            e = Si
        }
        val eep = call(S, K, r, r - b, v, t)
        val aone: Double
        if (S >= e) {
            aone = S - K
        } else {
            val d1 = (Math.log(e / K) + (b + v2 * 0.5) * t) / (v * SQRTT)
            aone = eep + (1 - Math.exp((b - r) * t) * N(d1)) * (e / q) * Math.pow(S / e, q)
        }
        // Math.max returns NaN if either side is NaN, so a NaN early-exercise value falls back to
        // the European price.
        return if (aone.isNaN()) {
            eep
        } else {
            Math.max(aone, eep)
        }
    }

    /**
     * American put counterpart: h is the negative root used as the exponent, i is the
     * infinite-maturity critical price and j is its distance below the strike. At or below the
     * refined critical price the put is worth K−S. Above it, the value is the European put plus an
     * early-exercise term, and the larger of that and the European price is returned.
     */
    private fun optionPriceAmericanPutApproximatedBaw(
        spotPrice: Double,
        strike: Double,
        rate: Double,
        dividend: Double,
        sigma: Double,
        time: Double
    ): Double {
        val d = sigma * sigma
        val e = Math.sqrt(time)
        val f = 1 - Math.exp(-rate * time)
        val g = 2 * dividend / d - 1
        val m = rate * 2 / d * 4
        val h = (-g - Math.sqrt(g.pow(2.0) + m / f)) * 0.5
        // critical price for infinite maturity
        val i = strike / (1 - 1 / ((-g - Math.sqrt(g.pow(2.0) + m)) * 0.5))
        val j = strike - i
        // seed of the Newton iteration for the critical price
        var seed = i + j * Math.exp((dividend * time - 2 * sigma * e) * (strike / j))
        var lhs = 1.0
        var e1 = 1.0
        var it = 0
        var Si = seed
        // Same stopping rules as the call search.
        while (Math.abs(lhs) > ACCURACY && Math.abs(e1) > ACCURACY) {
            if (it++ >= 500 || !(Si > 0.0) || Si.isNaN()) break
            val europeanPut = put(Si, strike, rate, rate - dividend, sigma, time)
            val g1 = Math.log(Si / strike)
            val h1 = (dividend + d * 0.5) * time
            val i1 = sigma * e
            val k = (dividend - rate) * time
            val d1 = -((g1 + h1) / i1)
            lhs = strike - Si - europeanPut + (1 - Math.exp(k) * N(d1)) * Si / h
            e1 = (1 / h - 1) * (1 - Math.exp(k) * N(d1)) + 1 / h * Math.exp(k) * (1 / i1) * n(d1)
            Si -= lhs / e1
        }
        // Unlike the call pricer, this also requires a positive Si before replacing the seed.
        if (Math.abs(lhs) <= ACCURACY && Si > 0.0) {
            seed = Si
        }
        val eep = put(spotPrice, strike, rate, rate - dividend, sigma, time)
        val aone: Double
        if (spotPrice > seed) {
            val d1 = (Math.log(seed / strike) + (dividend + d * 0.5) * time) / (sigma * e)
            aone = -(seed / h) * (1 - Math.exp((dividend - rate) * time) * N(-d1)) * Math.pow(spotPrice / seed, h) + eep
        } else {
            aone = strike - spotPrice
        }
        return Math.max(aone, eep)
    }

    /**
     * Black-Scholes call greeks without dividends: delta N(d1) and gamma n(d1)/(Sσ√t). Theta is
     * per calendar day (divided by 365), vega is per volatility point (divided by 100) and rho is
     * left unscaled. d1 is split as (ln(S/K)+rt)/(σ√t) + σ√t/2.
     */
    private fun optionPricePartialsCallBlackScholes(
        stockPrice: Double,
        strike: Double,
        rate: Double,
        sigma: Double,
        time: Double
    ): OptionIndex {
        val sqrtTime = Math.sqrt(time)
        val d1 = (Math.log(stockPrice / strike) + rate * time) / (sigma * sqrtTime) + 0.5 * sigma * sqrtTime
        val d2 = d1 - sigma * sqrtTime
        val far1 = N(d1)
        val far2 = n(d1)
        val shareTmp = stockPrice * sigma
        val Theta = (-shareTmp * n(d1) / (2 * sqrtTime) - rate * strike * Math.exp(-rate * time) * N(
            d2
        )) / 365
        val Vega = stockPrice * sqrtTime * n(d1) / 100
        val Rho = strike * time * Math.exp(-rate * time) * N(d2)
        val opIndex = OptionIndex(far1, (far2 / (shareTmp * sqrtTime)), Theta, Vega, Rho)
        return opIndex
    }

    /**
     * Put greeks from the same d1: delta −N(−d1), the same gamma and vega, and theta and rho using
     * N(−d2), where d2 = d1−σ√t.
     */
    fun optionPricePartialsPutBlackScholes(
        stockPrice: Double,
        strike: Double,
        r: Double,
        sigma: Double,
        time: Double
    ): OptionIndex {
        val sqrtTime = Math.sqrt(time)
        val d1 = (Math.log(stockPrice / strike) + r * time) / (sigma * sqrtTime) + 0.5 * sigma * sqrtTime
        val far1 = -N(-d1)
        val far2 = n(d1)
        val shareTmp = stockPrice * sigma
        val Theta =
            (-shareTmp * n(d1) / (2 * sqrtTime) + r * strike * Math.exp(-r * time) * N(-(d1 - sigma * sqrtTime))) / 365
        val Vega = stockPrice * sqrtTime * n(d1) / 100
        val Rho = -strike * time * Math.exp(-r * time) * N(-(d1 - sigma * sqrtTime))
        val opIndex = OptionIndex(far1, (far2 / (shareTmp * sqrtTime)), Theta, Vega, Rho)
        return opIndex
    }

    /**
     * Time value of a call is the whole price when out of the money, otherwise the price minus the
     * intrinsic value S−K. For example, K=100, S=110 and price 12 give 2.
     */
    private fun getTimeValueCall(strike: Double, spot: Double, price: Double): Double {
        return if (strike > spot) {
            price
        } else {
            price + strike - spot
        }
    }

    /**
     * Put counterpart; K equal to S takes the first branch and subtracts zero. For example, K=110,
     * S=100 and price 12 give 2.
     */
    private fun getTimeValuePut(strike: Double, spot: Double, price: Double): Double {
        return if (strike >= spot) {
            price - (strike - spot)
        } else {
            price
        }
    }
}
