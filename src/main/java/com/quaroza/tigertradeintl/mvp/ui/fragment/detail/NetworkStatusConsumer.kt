/*
 * Turns network status events into a status window over the HK detail container. For each event it
 * posts work to that container's queue. When the work runs and the fragment still has an activity,
 * it passes the event's status, availability and content to
 * NetworkStatusModel.showNetworkStatusWindow.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.widget.RelativeLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.NetworkStatusEvent
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel
import io.reactivex.functions.Consumer

/**
 * Each read of this getter builds a new Consumer. view!! is evaluated when an event arrives, so an
 * event after the fragment's view is gone throws.
 */
private val QuoteDetailHkFragment.networkStatusConsumer: Consumer<NetworkStatusEvent>
    get() = Consumer { networkStatusEvent ->
        view!!.findViewById<RelativeLayout>(R.id.rl_contract_hk_detail_container).post {
            // The activity is checked again inside the posted block, and the container is looked
            // up again when the block runs.
            activity?.let {
                NetworkStatusModel.showNetworkStatusWindow(
                    it,
                    view!!.findViewById<RelativeLayout>(R.id.rl_contract_hk_detail_container),
                    networkStatusEvent.status,
                    networkStatusEvent.isAvailable,
                    networkStatusEvent.content
                )
            }
        }
    }
