package com.quaroza.tigertradeintl.http.data.request

/**
 * @param trade_password： 交易密码
 * @param grant_type: trade_password ：为交易密码
 *                    face_scan ：脸扫描
 *                    finger_scan：指纹扫描
 * */
data class TradeAuthorizeRequest(
        val trade_password: String? = null,
        val grant_type:String = "trade_password",
        val signature: String? = null,
        val timestamp: String? = null,
        val otp_code: String? = null
)
