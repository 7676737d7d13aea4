/*
 * Opens the sector screen for one market block when its view is tapped, passing the block's id and
 * name and the activity's market.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View

import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.mvp.ui.openSectorActivity

internal class SectorBlockClickListener(
    private val block: MarketPlate.Block,
    private val activity: StockDetailProfileActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val id = block.id
        val name = block.name
        // A block without an id or name makes the tap do nothing.
        if (id != null && name != null) {
            openSectorActivity(activity, id, name, activity.market)
        }
    }
}
