/*
 * Shows the network status window over the detail container using the event's status, availability
 * flag and content. Nothing is shown if the fragment has no activity by the time the posted task
 * runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.widget.RelativeLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.NetworkStatusEvent
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel

internal class RegisterNetworkStatusRunnable(private val f: RegisterNetworkStatusConsumer,
                                             private val event: NetworkStatusEvent) : Runnable {
    override fun run() {
        f.fragment.activity?.let {
            NetworkStatusModel.showNetworkStatusWindow(it,
                    f.fragment.requireView().findViewById<RelativeLayout>(R.id.rl_contract_detail_container),
                    event.status, event.isAvailable, event.content)
        }
    }
}
