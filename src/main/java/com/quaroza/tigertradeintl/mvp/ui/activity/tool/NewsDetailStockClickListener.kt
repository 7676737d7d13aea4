package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.view.View
import android.widget.TextView
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

/**
 * A related-stock tag under the article: opens that stock's quote page.
 */
internal class NewsDetailStockClickListener(private val tv: TextView, private val stockMarket: StockMarket) : View.OnClickListener {
    override fun onClick(v: View?) {
        openContractDetailActivity(tv.context, stockMarket.symbol)
    }
}
