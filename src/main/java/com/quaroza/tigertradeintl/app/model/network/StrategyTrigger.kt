package com.quaroza.tigertradeintl.app.model.network

/**
 * Invoked synchronously after each recorded visit, on the thread that made the request.
 */
interface StrategyTrigger {
    /**
     * call when [Strategy] callback is invoked.
     */
    fun onTrigger()
}
