/*
 * Models a reply that pairs a success flag with a list of device records, each giving address,
 * platform, place, last login text and whether it is the current device.
 */
package com.quaroza.tigertradeintl.http.data.response

data class DeviceListResponse(
        val is_succ:Boolean,
        val data:DeviceListData
) {
    data class DeviceListData(
            val devices:List<DeviceData>
    ){

        data class DeviceData(
                val ip:String,
                val platform:String,
                val last_login_at:String,
                val city_name:String,
                val location:String,
                val country_name:String,
                val device:String,
                val device_type:String,
                val is_current:Boolean,
                val id:Int,
                val display_platform:String
        )
    }}
