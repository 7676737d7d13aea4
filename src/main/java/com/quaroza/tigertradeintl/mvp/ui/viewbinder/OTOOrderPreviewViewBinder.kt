/*
 * Binds one row of an OTO order preview list: either the primary order (market or limit) or the
 * attached trigger order (profit taker, stop loss or bracket). onBindViewHolder sets the titles,
 * the price, shares and cost rows, and the buy or sell colors. It then asks getOrderSummary for a
 * sentence built from string resources. For a primary order, a warning line with an icon may
 * follow that sentence, chosen from the shared TradeModel.totalAssets and the item's margin and
 * short flags. Once the summary text is set, monitorTextViewFullShow reports whether it is fully
 * shown, and the callback toggles a mask over it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedBracketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedProfitTakerOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedStopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.widget.MyImageSpan
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds no fields, so one instance can bind every row; all per-row state comes from the item and
 * the holder.
 */
class OTOOrderPreviewViewBinder : ItemViewBinder<OTOOrderPreviewData, OTOOrderPreviewViewHolder>() {

    /**
     * attachToRoot is false because the list attaches the returned view itself; attaching here as
     * well would add it to the parent twice.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OTOOrderPreviewViewHolder {
        val view = inflater.inflate(R.layout.list_item_oto_order_preview, parent, false)
        return OTOOrderPreviewViewHolder(view)
    }

    /**
     * Every branch sets the visibility of the optional rows it handles, because a recycled holder
     * keeps whatever its previous row showed. The summary is set before monitorTextViewFullShow
     * runs, so the check measures the text of this row.
     */
    override fun onBindViewHolder(holder: OTOOrderPreviewViewHolder, item: OTOOrderPreviewData) {
        val context: Context = holder.itemView.context
        // The prefix goes in front of every price and cost shown here and is also passed into the
        // summary templates.
        val currency = if (item.isHK) {
            "HK$"
        } else {
            "$"
        }
        // A shared global read at bind time; when it is null, maxLeveredEnabled falls back to
        // false and no cover warning appears.
        val totalAssets: TotalAssets? = TradeModel.totalAssets
        // True only for a buy where cost with commission divided by net liquidation, plus
        // leverage, is at most 1, and the cost is also above cash in the order's currency.
        // Example: cost 5000, net liquidation 20000, leverage 0.5 gives 0.25 + 0.5 = 0.75 ≤ 1;
        // with hkdCash 3000 on an HK order, 5000 > 3000, so the flag is true.
        val maxLeveredEnabled = totalAssets?.run {
            item.order.orientation == OrderOrientation.BUY
                    && (item.order.estCostWithCommission / (getNetLiquidation(item.isHK))) + leverage <= 1
                    && item.order.estCostWithCommission > when (item.isHK) {
                true -> hkdCash
                else -> usdCash
            }
        } ?: false

        // Primary Order Summary set content
        if (item.isPrimary) {
            // Primary rows are indented 20dp on the left and trigger rows 20dp on the right, so
            // the two cards are offset from each other.
            holder.llContainer.setPadding(20f.dp2px(), 0, 0, 0)
            holder.tvTitle.text = getCompatString(R.string.advanced_order_primary_order)
            holder.tvOrderTypeTitle.text = getCompatString(R.string.advanced_order_primary_order_type)
            holder.tvSummaryTitle.text = getCompatString(R.string.basic_order_order_summary)
            // Only one warning is shown, checked in this priority: the levered cover warning, then
            // margin, then short; otherwise the plain summary is used.
            if (maxLeveredEnabled) {
                val orderSummary = getOrderSummary(item.isPrimary, item.order, currency, item.isHK)
                // The template receives the localized currency name, HKD for HK items and USD
                // otherwise.
                val warning = String.format(
                    getCompatString(R.string.basic_order_summary_hk_cover_warning),
                    getCompatString(if (item.isHK) {
                        R.string.basic_order_currency_hkd
                    } else {
                        R.string.basic_order_currency_usd
                    })
                )

                // The same warning icon is used for all three warning kinds; only the text after
                // it differs.
                val imageSpan = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
                // The icon span starts at orderSummary.length, so the summary text itself is never
                // covered. Both offsets follow the summary's length; for a 40-character summary,
                // the span runs from 40 to 43.
                val spannableString = SpannableString("$orderSummary\n   $warning")
                spannableString.setSpan(imageSpan, orderSummary.length, orderSummary.length + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tvSummary.text = spannableString
                // Lets the summary scroll inside the TextView when its text is taller than the
                // view.
                holder.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()
            } else {
                // Margin warning, reached only when the levered cover condition is false.
                if (item.isMargin) {
                    val orderSummary = getOrderSummary(item.isPrimary, item.order, currency, item.isHK)
                    val warning = getCompatString(R.string.basic_order_summary_margin_warning)

                    val imageSpan = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
                    val spannableString = SpannableString("$orderSummary\n   $warning")
                    spannableString.setSpan(imageSpan, orderSummary.length, orderSummary.length + 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.tvSummary.text = spannableString
                    holder.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()
                } else {
                    // Short warning, reached only when neither the cover nor the margin warning
                    // applies.
                    if (item.isShort) {
                        val orderSummary = getOrderSummary(item.isPrimary, item.order, currency, item.isHK)
                        val warning = getCompatString(R.string.basic_order_summary_short_warning)

                        val imageSpan = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
                        val spannableString = SpannableString("$orderSummary\n   $warning")
                        spannableString.setSpan(imageSpan, orderSummary.length, orderSummary.length + 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.tvSummary.text = spannableString
                        holder.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()
                    } else {
                        // No warning applies, so the plain summary string is shown without a span.
                        holder.tvSummary.text = getOrderSummary(item.isPrimary, item.order, currency, item.isHK)
                        holder.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()

                    }
                }
            }
            // Binding the order to a local lets the branches use LimitOrder's limitPrice without a
            // cast. decimalCount is passed as both digit arguments, so every price and cost in
            // this row uses the same precision.
            when (val it = item.order) {
                is MarketOrder -> {
                    // A market order has no limit price, so the row is hidden.
                    holder.flLimitPrice.visibility = View.GONE
                }
                is LimitOrder -> {
                    holder.flLimitPrice.visibility = View.VISIBLE
                    holder.tvLimitPrice.text = (currency + NumberUtil.formatNumber(it.limitPrice, item.decimalCount, item.decimalCount))
                }
                else -> {
                }
            }
            // A primary order never shows the stop trigger row or the separator between the two
            // price rows. The shares and estimated cost rows are shown.
            holder.tvOr.visibility = View.GONE
            holder.flStopTriggerPrice.visibility = View.GONE
            holder.flShares.visibility = View.VISIBLE
            // Shown as raw quantity.toString() with no number formatting.
            holder.tvShares.text = item.order.quantity.toString()
            holder.flEstCost.visibility = View.VISIBLE
            holder.tvEstCost.text = (currency + NumberUtil.formatNumber(item.order.estCost, item.decimalCount, item.decimalCount))
            // The order type label comes from the order's own type, while trigger rows below use
            // fixed string resources instead.
            holder.tvOrderType.text = item.order.orderType.text()
        } else {
            // Trigger Order Summary set content
            holder.llContainer.setPadding(0, 0, 20f.dp2px(), 0)
            // Trigger rows get their own title, order type title and summary title; the cover,
            // margin and short warnings never apply to them.
            holder.tvTitle.text = getCompatString(R.string.basic_order_oto_order)
            holder.tvOrderTypeTitle.text = getCompatString(R.string.advanced_order_trigger_order_type)
            holder.tvSummaryTitle.text = getCompatString(R.string.advanced_order_trigger_order_summary)
            // The trigger summary has no warning icon, so it is set as plain text.
            holder.tvSummary.text = getOrderSummary(item.isPrimary, item.order, currency, item.isHK)
            holder.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()
            // The subject is not bound to a local here, so each branch casts item.order explicitly
            // to reach its price fields.
            when (item.order) {
                is AttachedProfitTakerOrder -> {
                    holder.tvOrderType.text = getCompatString(R.string.advanced_order_profit_taker)
                    holder.flLimitPrice.visibility = View.VISIBLE
                    // A profit taker shows its profitTakerPrice in the limit price row and hides
                    // the stop row, shares and cost.
                    holder.tvLimitPrice.text = currency + NumberUtil.formatNumber((item.order as AttachedProfitTakerOrder).profitTakerPrice, item.decimalCount, item.decimalCount)
                    holder.tvOr.visibility = View.GONE
                    holder.flStopTriggerPrice.visibility = View.GONE
                    holder.flShares.visibility = View.GONE
                    holder.flEstCost.visibility = View.GONE
                }
                is AttachedStopLossOrder -> {
                    holder.tvOrderType.text = getCompatString(R.string.advanced_order_stop_loss)
                    // A stop loss shows only the stop trigger row, filled with stopLossPrice.
                    holder.flLimitPrice.visibility = View.GONE
                    holder.tvOr.visibility = View.GONE
                    holder.flStopTriggerPrice.visibility = View.VISIBLE
                    holder.tvStopTriggerPrice.text = (currency + NumberUtil.formatNumber((item.order as AttachedStopLossOrder).stopLossPrice, item.decimalCount, item.decimalCount))
                    holder.flShares.visibility = View.GONE
                    holder.flEstCost.visibility = View.GONE
                }
                is AttachedBracketOrder -> {
                    // A bracket shows both price rows: profitTakerPrice as the limit and
                    // stopLossPrice as the stop trigger, with the separator row visible between
                    // them.
                    holder.tvOrderType.text = getCompatString(R.string.advanced_order_bracket)
                    holder.flLimitPrice.visibility = View.VISIBLE
                    holder.tvLimitPrice.text = currency + NumberUtil.formatNumber((item.order as AttachedBracketOrder).profitTakerPrice, item.decimalCount, item.decimalCount)
                    holder.tvOr.visibility = View.VISIBLE
                    holder.flStopTriggerPrice.visibility = View.VISIBLE
                    holder.tvStopTriggerPrice.text = currency + NumberUtil.formatNumber((item.order as AttachedBracketOrder).stopLossPrice, item.decimalCount, item.decimalCount)
                    holder.flShares.visibility = View.GONE
                    holder.flEstCost.visibility = View.GONE
                }
            }
        }
        // Any orientation other than BUY is treated as a sell. The cost title then reads as a
        // credit, and the background and side label turn red.
        if (item.order.orientation == OrderOrientation.BUY) {
            holder.tvEstCostTitle.text = getCompatString(R.string.basic_order_est_cost)
            holder.llBg.setBackgroundResource(R.drawable.ic_place_order_oto_preview_bg_green)
            holder.tvOrientation.text = getCompatString(R.string.discover_buy)
            holder.tvOrientation.setTextColor(getCompatColor(R.color.base_markets_green))
        } else {
            holder.tvEstCostTitle.text = getCompatString(R.string.basic_order_est_credit)
            holder.llBg.setBackgroundResource(R.drawable.ic_place_order_oto_preview_bg_red)
            holder.tvOrientation.text = getCompatString(R.string.discover_sell)
            holder.tvOrientation.setTextColor(getCompatColor(R.color.base_markets_red))
        }
        // Symbol and name are copied straight from the order, with no placeholder for empty
        // values.
        holder.tvSymbol.text = item.order.symbol
        holder.tvName.text = item.order.name
        // The callback runs with fullShow for tvSummary. When it is true, the mask is shown and a
        // newline is appended to the summary; when it is false, the mask is hidden.
        monitorTextViewFullShow(holder.tvSummary, 8) { fullShow ->
            if (fullShow) {
                holder.mask.visibility = View.VISIBLE
                holder.tvSummary.append("\n")
            } else {
                holder.mask.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the summary sentence with String.format over a localized template. For several order
     * types, the arguments are passed in a different order when the app language is exactly
     * "en_US" than for any other language, so each locale's template must expect that order. Order
     * types not handled here yield the placehold_two string. For HK orders, fixed phrases are cut
     * out of the formatted text by substring markers.
     */
    private fun getOrderSummary(isPrimary: Boolean, order: BaseOrder, currency: String, isHK: Boolean): String {
        // Assigned in every branch of both when blocks, so it is always set before the return.
        var summary: String
        if (isPrimary) {
            when (val it = order) {
                is MarketOrder -> {
                    // The market template takes side, quantity, symbol and validity, in the same
                    // order for every language.
                    summary = String.format(getCompatString(R.string.advanced_order_primary_order_market_summary),
                            if (it.orientation == OrderOrientation.BUY) {
                                getCompatString(R.string.basic_order_summary_buy)
                            } else {
                                getCompatString(R.string.basic_order_summary_sell)
                            },
                            it.quantity,
                            it.symbol,
                            if (it.validTime == OrderValidTime.DAY) {
                                getCompatString(R.string.basic_order_summary_good_for_day)
                            } else {
                                getCompatString(R.string.basic_order_summary_good_til_canceled)
                            }
                    )
                }
                is LimitOrder -> {
                    // An exact string compare: any other language value, including another English
                    // variant, takes the second argument order below.
                    summary = if (LanguageUtil.getAppLanguage() == "en_US") {
                        String.format(getCompatString(R.string.advanced_order_primary_order_limit_summary),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                currency,
                                NumberUtil.formatPrice(it.limitPrice, isHK = isHK),
                                if (it.outsideRth) {
                                    getCompatString(R.string.basic_order_summary_extended_hours)
                                } else {
                                    getCompatString(R.string.basic_order_summary_market_hours)
                                },
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        ).let {
                            // For HK, the text from "will be executed during" up to "is valid" is
                            // dropped, and "is valid" is put back. substringBefore and
                            // substringAfter return the whole string when a marker is missing, so
                            // the English template must contain both markers for the cut to work.
                            if (isHK) {
                                it.substringBefore("will be executed during") +
                                        "is valid" +
                                        it.substringAfter("is valid")
                            } else {
                                it
                            }
                        }
                    } else {
                        // Non-English order: currency and price come first, then side, quantity,
                        // symbol, session and validity.
                        String.format(getCompatString(R.string.advanced_order_primary_order_limit_summary),
                                currency,
                                NumberUtil.formatPrice(it.limitPrice, isHK = isHK),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                if (it.outsideRth) {
                                    getCompatString(R.string.basic_order_summary_extended_hours)
                                } else {
                                    getCompatString(R.string.basic_order_summary_market_hours)
                                },
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        ).let {
                            if (isHK) {
                                // Keeps everything up to the last occurrence of the first marker,
                                // puts that marker back, then resumes after the second marker.
                                // This drops the clause between them for HK orders.
                                it.substringBeforeLast("该订单") +
                                        "该订单" +
                                        it.substringAfter("被执行且")
                            } else {
                                it
                            }
                        }
                    }
                }
                else -> {
                    // Any other primary order type gets the placeholder instead of a sentence.
                    summary = getCompatString(R.string.placehold_two)
                }
            }
        } else {
            when (val it = order) {
                is AttachedProfitTakerOrder -> {
                    // Profit taker summary; the session phrase comes from profitTakerRth rather
                    // than outsideRth.
                    summary = if (LanguageUtil.getAppLanguage() == "en_US") {
                        String.format(getCompatString(R.string.advanced_order_trigger_order_profit_taker_summary),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                currency,
                                NumberUtil.formatPrice(it.profitTakerPrice, isHK = isHK),
                                if (it.profitTakerRth) {
                                    getCompatString(R.string.basic_order_summary_extended_hours)
                                } else {
                                    getCompatString(R.string.basic_order_summary_market_hours)
                                },
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        )
                    } else {
                        // Non-English profit taker: currency and price lead, followed by side,
                        // quantity, symbol, session and validity.
                        String.format(getCompatString(R.string.advanced_order_trigger_order_profit_taker_summary),
                                currency,
                                NumberUtil.formatPrice(it.profitTakerPrice, isHK = isHK),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                if (it.profitTakerRth) {
                                    getCompatString(R.string.basic_order_summary_extended_hours)
                                } else {
                                    getCompatString(R.string.basic_order_summary_market_hours)
                                },
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        )
                    }
                }
                is AttachedStopLossOrder -> {
                    // The stop loss uses one argument order for all languages. A buy reads ask and
                    // above, and a sell reads bid and below. It takes no session argument.
                    summary = String.format(getCompatString(R.string.advanced_order_trigger_order_stop_loss_summary),
                            if (it.orientation == OrderOrientation.BUY) {
                                getCompatString(R.string.basic_order_summary_buy)
                            } else {
                                getCompatString(R.string.basic_order_summary_sell)
                            },
                            it.quantity,
                            it.symbol,
                            if (it.orientation == OrderOrientation.BUY) {
                                getCompatString(R.string.advanced_order_ask)
                            } else {
                                getCompatString(R.string.advanced_order_bid)
                            },
                            if (it.orientation == OrderOrientation.BUY) {
                                getCompatString(R.string.advanced_order_above)
                            } else {
                                getCompatString(R.string.advanced_order_below)
                            },
                            currency,
                            NumberUtil.formatPrice(it.stopLossPrice, isHK = isHK),
                            if (it.validTime == OrderValidTime.DAY) {
                                getCompatString(R.string.basic_order_summary_good_for_day)
                            } else {
                                getCompatString(R.string.basic_order_summary_good_til_canceled)
                            }
                    )
                }
                is AttachedBracketOrder -> {
                    // English bracket: the profit price comes first, then the ask or bid side, the
                    // direction and the stop price, then session and validity.
                    summary = if (LanguageUtil.getAppLanguage() == "en_US") {
                        String.format(getCompatString(R.string.advanced_order_trigger_order_bracket_summary),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                currency,
                                NumberUtil.formatPrice(it.profitTakerPrice, isHK = isHK),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.advanced_order_ask)
                                } else {
                                    getCompatString(R.string.advanced_order_bid)
                                },
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.advanced_order_above)
                                } else {
                                    getCompatString(R.string.advanced_order_below)
                                },
                                currency,
                                NumberUtil.formatPrice(it.stopLossPrice, isHK = isHK),
                                if (it.profitTakerRth) {
                                    getCompatString(R.string.basic_order_summary_extended_hours)
                                } else {
                                    getCompatString(R.string.basic_order_summary_market_hours)
                                },
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        )
                    } else {
                        // Non-English bracket: the stop price comes before the profit price. Both
                        // are formatted with the same currency prefix.
                        String.format(getCompatString(R.string.advanced_order_trigger_order_bracket_summary),
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.basic_order_summary_buy)
                                } else {
                                    getCompatString(R.string.basic_order_summary_sell)
                                },
                                it.quantity,
                                it.symbol,
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.advanced_order_ask)
                                } else {
                                    getCompatString(R.string.advanced_order_bid)
                                },
                                if (it.orientation == OrderOrientation.BUY) {
                                    getCompatString(R.string.advanced_order_above)
                                } else {
                                    getCompatString(R.string.advanced_order_below)
                                },
                                currency,
                                NumberUtil.formatPrice(it.stopLossPrice, isHK = isHK),
                                currency,
                                NumberUtil.formatPrice(it.profitTakerPrice, isHK = isHK),
                                getCompatString(if (it.profitTakerRth) {
                                    R.string.basic_order_summary_extended_hours
                                } else {
                                    R.string.basic_order_summary_market_hours
                                }),
                                if (it.validTime == OrderValidTime.DAY) {
                                    getCompatString(R.string.basic_order_summary_good_for_day)
                                } else {
                                    getCompatString(R.string.basic_order_summary_good_til_canceled)
                                }
                        )
                    }
                }
                else -> {
                    // Unhandled trigger types fall back to the placeholder, which the check below
                    // leaves untouched.
                    summary = getCompatString(R.string.placehold_two)
                }
            }
            // The placeholder skips the HK trimming below, so the substring markers are never
            // applied to it.
            if (summary == getCompatString(R.string.placehold_two)) {
                summary = getCompatString(R.string.placehold_two)
            } else {
                // HK trigger summaries lose their session clause. In English, the text from "will
                // be executed during" through "and it" is removed. In other languages, the same
                // marker cut used for primary limit orders is applied. This runs for every handled
                // trigger type, including the stop loss.
                summary = if (isHK) {
                    if (LanguageUtil.getAppLanguage() == "en_US") {
                        summary.substringBefore("will be executed during") +
                                summary.substringAfter("and it")
                    } else {
                        summary.substringBefore("该订单") +
                                "该订单" +
                                summary.substringAfter("被执行且")
                    }
                } else {
                    summary
                }
            }
        }
        // The result is plain text; the caller adds any warning span itself.
        return summary
    }
}
