/*
 * Lists connection kinds, with separate values for unknown and no connection.
 */
package com.quaroza.tigertradeintl.app.utils

enum class NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO,
}
