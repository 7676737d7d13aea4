/*
 * Names one device to delete by its numeric id.
 */
package com.quaroza.tigertradeintl.http.data.request

data class DeleteDeviceRequest(val id: Int)
