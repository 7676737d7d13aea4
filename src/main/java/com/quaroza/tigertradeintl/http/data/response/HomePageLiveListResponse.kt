/*
 * Holds a home-page live list reply: a status, a code, messages and a HomePageLiveListData
 * payload.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HomePageLiveListResponse(
        val status: Int,
        val code: String,
        val message: String,
        val description: String,
        val data: HomePageLiveListData
)
