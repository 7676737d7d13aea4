/*
 * Holds whether the rewards center red dot shows, alongside login state.
 */
package com.quaroza.tigertradeintl.http.data.response

data class RewardsCenterRedDotData(
    val redDot: Boolean, //是否显示红点，true表示显示，false表示不显示
    val isLogin: Boolean
)
