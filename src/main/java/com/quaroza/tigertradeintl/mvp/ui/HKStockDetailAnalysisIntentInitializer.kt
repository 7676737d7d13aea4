/*
 * Singleton (Intent) -> Unit object that returns without touching its argument.
 */
package com.quaroza.tigertradeintl.mvp.ui

import android.content.Intent

internal object HKStockDetailAnalysisIntentInitializer : (Intent) -> Unit {

    // 默认不对 Intent 做额外设置
    override fun invoke(intent: Intent) {
    }
}
