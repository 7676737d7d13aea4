package com.quaroza.tigertradeintl.app.utils

/**
 * 推送携带的自定义字段
 * @param type 模块，策略：strategy 异动：signal 一般消息：normal拥有messageId字段
 * @param linkType link_grp_trd：群聊 link_dt_trd：点对点 link_grp_sgl：查看异动 link_grp_idea：查看机会 link_adv_pvd：点对点 trd_order：查看订单 trd_order_filled_notify:成交消息 trd_nav：进入交易 default：config进行相应跳转
 * @param linkAddr 跳转链接,只有点对点有含义，其余是0或者空地址
 * @param messageId 消息id，该字段决定了是否弹窗，弹窗与否，通知栏均展示
 * @param liquidation 爆仓消息标记位
 * 推送特殊字段，目前有爆仓消息，进入成交页跳转，默认忽略该断点跳转，具体业务可以根据这个字段自定义
 */
data class PushMessageExtra(
        val type: String?,
        val linkType: String?,
        val linkAddr: String,
        val messageId: String?,
        val needPushStat: String?,
        val liquidation: String?
) {
    /**
     * Both checks are exact, case-sensitive string matches; a null type or liquidation, or "TRUE",
     * gives false.
     */
    fun isLiquidationOrderMessage() = type == "orderStatus" && liquidation == "true"
}
