/*
 * Renders one message-center item as a list row, filling in its title, summary, creation time and
 * an icon chosen by columnId and entity type, and wiring a click action chosen by columnId and
 * linkType. isSupportViewMore and the click listener route on the same column and linkType cases.
 * The first decides whether the row shows flViewDetails or the spacer and accepts clicks, and the
 * second opens the target. A routing change in one must be matched in the other, or rows will look
 * clickable yet do nothing, or the reverse.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.MessageCenterResponse.MsgItem
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.openMessageLoadingPageActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.widget.dialog.NoticeDetailDialog
import me.drakeet.multitype.ItemViewBinder

class MessageDetailViewBinder : ItemViewBinder<MsgItem, MessageDetailViewHolder>() {
    /**
     * Inflates without attaching to parent, since RecyclerView adds the row to the list itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageDetailViewHolder {
        val view: View = inflater.inflate(R.layout.list_item_msg_detail, parent, false)
        return MessageDetailViewHolder(view)
    }

    // Whether a click on the item has a target to open, by column and link type.
    private fun isSupportViewMore(item: MsgItem): Boolean {
        // Example: column 19 with linkType 16 and link "12345" gives true, while column 19 with
        // linkType 3 gives false whatever the link holds.
        return when (item.columnId) {
            13 -> when (item.entity.linkType) {
                // These link types open a screen that takes no link, so an empty link still counts
                // as openable.
                14, 24 -> true
                else -> !TextUtils.isEmpty(item.entity.link)
            }
            19 -> when (item.entity.linkType) {
                0 -> !TextUtils.isEmpty(item.entity.link)
                16 -> !TextUtils.isEmpty(item.entity.link)
                21 -> !TextUtils.isEmpty(item.entity.link)
                // linkType 17 opens a page built from title and summary, and 22 opens a screen
                // without arguments, so neither needs a link.
                17, 22 -> true
                else -> false
            }
            21 -> when (item.entity.linkType) {
                // linkType 25 is handed to FlutterModel, so it is accepted without checking the
                // link.
                25 -> true
                else -> !TextUtils.isEmpty(item.entity.link)
            }
            23 -> when (item.entity.linkType) {
                18 -> true
                else -> false
            }
            22 -> when (item.entity.linkType) {
                0 -> !TextUtils.isEmpty(item.entity.link)
                2 -> !TextUtils.isEmpty(item.entity.link)
                20 -> !TextUtils.isEmpty(item.entity.link)
                else -> false
            }
            // Column 15 accepts any linkType as long as the link is non-empty.
            15 -> !TextUtils.isEmpty(item.entity.link)
            else -> false
        }
    }

    override fun onBindViewHolder(holder: MessageDetailViewHolder, item: MsgItem) {
        // The disabled branch below never switches a row back to enabled, and the icon is only set
        // for known columns. Keeping holders out of the recycle pool stops a disabled or iconed
        // row's state from leaking into another item.
        holder.setIsRecyclable(false)
        val context = holder.itemView.context
        holder.tvTitle.text = item.entity.title
        holder.tvContent.text = item.entity.summary
        // Formatting of gmtCreate is left to TimeUtil.formatNewsCenterTime.
        holder.tvTime.text = TimeUtil.formatNewsCenterTime(item.gmtCreate)

        // Rows without a target hide the details frame and show the spacer in its place.
        if (!isSupportViewMore(item)) {
            holder.itemView.isEnabled = false
            holder.itemView.isClickable = false
            holder.flViewDetails.visibility = View.GONE
            holder.space.visibility = View.VISIBLE
        }

        // Known columns fall back to the default icon for unlisted types. Columns other than these
        // six keep whatever icon the inflated layout shows.
        when (item.columnId) {
            13 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_system_notification)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
            19 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_risk_of_forced_liquidation)
                }
                2 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_notice_close_out)
                }
                3 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_buy_order_filled)
                }
                4 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_sell_order_filled)
                }
                5 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_buy_cancel)
                }
                6 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_sell_cancel)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
            21 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_promotion_message)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
            23 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_top_fillings)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
            22 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_news_center)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
            15 -> when (item.entity.type) {
                1 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_stock_alert_rise)
                }
                2 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_stock_alert_down)
                }
                3 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_market_alert)
                }
                4 -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_price_movement)
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.ic_message_detail_default)
                }
            }
        }
        // The listener is attached to every row. Each case here matches a case that
        // isSupportViewMore accepts, so disabled rows never reach these branches.
        holder.itemView.setOnClickListener {
            when (item.columnId) {
                13 -> when (item.entity.linkType) {
                    14 -> {
                        // The link is not read for this target.
                        openOpenAccountGuideActivity(context)
                    }
                    24 -> {
                        openPasswordActivity(context, "modifyEmail")
                    }
                    else -> {
                        openHtmlActivity(context, item.entity.link)
                    }
                }
                19 -> when (item.entity.linkType) {
                    17 -> {
                        // Title and summary are passed straight through, with no link involved.
                        openMessageLoadingPageActivity(context, item.entity.title, item.entity.summary)
                    }
                    0 -> {
                        openHtmlActivity(context, item.entity.link)
                    }
                    16 -> {
                        // The link holds an order id as text, converted with NumberUtil.parseLong.
                        openTradeOrderDetailActivity(context, NumberUtil.parseLong(item.entity.link))
                    }
                    21 -> {
                        openTradeOBOrderDetailActivity(context, NumberUtil.parseLong(item.entity.link))
                    }
                    22 -> {
                        openOBTransferHistoryActivity(context)
                    }
                }
                15 -> {
                    // This column opens the contract by entity.symbol, and the link is not passed.
                    openContractDetailActivity(context, item.entity.symbol)
                }
                21 -> {
                    when (item.entity.linkType) {
                        25 -> {
                            // The link is handed to the Flutter promotion page rather than a web
                            // view.
                            FlutterModel.openPromotionDetailPage(context, item.entity.link)
                        }
                        else -> {
                            openHtmlActivity(context, item.entity.link)
                        }
                    }
                }
                23 -> when (item.entity.linkType) {
                    18 -> {
                        // The link is passed to NoticeDetailDialog, which shows it in a dialog
                        // instead of opening an activity.
                        NoticeDetailDialog.showNoticeDetail(context, item.entity.link)
                    }
                }
                22 -> when (item.entity.linkType) {
                    0 -> {
                        openHtmlActivity(context, item.entity.link)
                    }
                    2 -> {
                        // Uses the four-argument openHtmlActivity overload, with the link in the
                        // last position and the middle two arguments null.
                        openHtmlActivity(context,null,null,item.entity.link)
                    }
                    20 -> {
                        openLiveVideoActivity(context, item.entity.link)
                    }
                }
            }
        }
    }
}
