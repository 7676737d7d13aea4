/*
 * Takes the result of the watchlist picker and splits the assistant into two branches. Either way
 * it first records guide progress and stores step 4 under ASSISTANT_SETTING_STEP. Index 1 sends
 * the listed symbols to the presenter and shows their icons; any other index shows a message about
 * choosing later. Both branches pass this object as parent, so later steps reach the activity
 * through two hops.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_SETTING_STEP
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssistantWatchlistData
import com.quaroza.tigertradeintl.widget.assistant.ChooseWatchlistBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox
import com.quaroza.tigertradeintl.widget.assistant.WatchlistBox

class WatchlistSelectionListener(val parent : WatchlistIntroListener) : WatchlistBox.OnWatchBoxListener {

    override fun onDismissComplete(index: Int, array: List<AssistantWatchlistData>) {
        // Runs before the branch, so both paths save the progress whichever option the user
        // picked.
        DeviceConfigModel.newerGuide()
        DBUtil.put(ASSISTANT_SETTING_STEP, 4)
        if(index == 1) {
            // Symbols and icons are filled in one pass, so icons[i] belongs to symbols[i]. An
            // empty array gives two empty lists, and the box still appears.
            var symbols = mutableListOf<String>()
            var icons= arrayListOf<Int>()
            for(item in array) {
                symbols.add(item.symbol)
                icons.add(item.icon)
            }
            // If presenter is null, the add is skipped but the icon box is still shown.
            parent.parent.activity.presenter?.addWatchlist(symbols)
            var box = ChooseWatchlistBox.Builder(parent.parent.activity)
                    .setIcons(icons)
                    .setListener(ChooseWatchlistListener(this))
                    .build()
            parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
        } else {
            // Any index other than 1, such as 0 or an out-of-range value, ends up in the deferred
            // branch.
            var box = ClientBox.Builder(parent.parent.activity)
                    .setText(getCompatString(R.string.assistant_choose_watchlist_later))
                    .setListener(LaterClientListener(this))
                    .build()
            parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
        }
    }
}
