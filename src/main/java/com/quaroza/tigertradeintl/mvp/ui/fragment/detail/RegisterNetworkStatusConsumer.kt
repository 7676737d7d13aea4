/*
 * RxJava consumer for network status events: it wraps each event in RegisterNetworkStatusRunnable
 * and posts it onto the detail container view, so the status window is shown from that view's
 * message queue.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.widget.RelativeLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.NetworkStatusEvent
import io.reactivex.functions.Consumer

internal class RegisterNetworkStatusConsumer(val fragment: QuoteDetailUsFragment) : Consumer<NetworkStatusEvent> {
    override fun accept(event: NetworkStatusEvent) {
        fragment.requireView().findViewById<RelativeLayout>(R.id.rl_contract_detail_container).post(RegisterNetworkStatusRunnable(this, event))
    }
}
