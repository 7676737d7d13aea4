/*
 * Immutable carrier for a NetworkStatus, an availability flag and some text.
 */
package com.quaroza.tigertradeintl.app.config

import com.quaroza.tigertradeintl.app.enum_.NetworkStatus

data class NetworkStatusEvent(val status: NetworkStatus, val isAvailable: Boolean, val content: String)
