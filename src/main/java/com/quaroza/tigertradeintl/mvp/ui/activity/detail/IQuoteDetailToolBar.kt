/*
 * Declares how quote detail screens drive their toolbar: title, subtitle, the Lv2 icon's
 * visibility, clicks and animation, and the back button, plus access to the root and Lv2 container
 * views. A subtitle can be set as temporary text, and implementations report whether that text is
 * showing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.text.SpannableString
import android.view.View

import com.quaroza.tigertradeintl.app.data.StockDetail

interface IQuoteDetailToolBar {

    fun setToolBarBackBtnVisibility(visibility: Int)
    fun setToolBarTitle(spannableString: SpannableString)
    fun setToolBarTitle(content: String, color: Int? = null)
    fun setToolBarLv2Visibility(visibility: Int)
    fun setToolBarLv2OnClickListener(onClick: () -> Unit)
    fun setToolBarLv2OnLongClickListener(onLongClick: () -> Unit)
    fun setToolBarSubTitle(content: SpannableString?)// 工具栏副标题
    /**
     * Overrides cannot redeclare Kotlin default values, so every implementation gets
     * cancelTemporaryText = true when the caller leaves it out.
     */
    fun setToolBarSubTitleWithStockDetail(stockDetail: StockDetail, cancelTemporaryText: Boolean = true)
    fun setToolBarSubTitleUseTemporaryText(content: SpannableString?, anim: Boolean)// 以临时文本作为副标题
    fun isToolBarSubTitleUsingTemporaryText(): Boolean// 当前副标题是否为临时文本
    fun playToolBarLv2Animation() // 播放Lv2图标动画
    fun getToolBarTitle(): String
    fun getToolBarRoot(): View
    fun getLv2IconContainer(): View

    /**
     * Callers may omit the listener, and then null is passed.
     */
    fun setToolBarOnBackClickListener(onBackClick: (() -> Unit)? = null)
}
