/*
 * For the branch where watchlist setup is put off, this shows a loading box after the client box
 * dismisses and chains to LaterFinishLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.assistant.ClientBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class LaterClientListener(val parent : WatchlistSelectionListener): ClientBox.OnClientBoxListener {
    override fun onDismissComplete() {
        // This uses the same three-hop path as ChooseWatchlistListener, since both hang off
        // WatchlistSelectionListener.
        var box = LoadingBox.Builder(parent.parent.parent.activity)
                .setListener(LaterFinishLoadingListener(this))
                .build()
        parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
