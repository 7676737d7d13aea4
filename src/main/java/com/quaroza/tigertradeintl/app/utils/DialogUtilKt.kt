/*
 * Groups extension functions on FragmentManager and Context that build a dialog, fill in its
 * fields and show it in one call. Most FragmentManager helpers do one of two things before calling
 * show with this manager and a per-dialog default tag. Some create the fragment and assign caller
 * values inside apply. Others pass the values to a newInstance factory. The Context helpers handle
 * trade verification and a platform date picker; verifyTradePwdOrFinger checks the AuthModel trade
 * token first, then tries fingerprint, and only then falls back to the password dialog. Nothing is
 * kept at file level between calls.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.DatePickerDialog
import android.content.Context
import androidx.fragment.app.FragmentManager
import base.stock.chart.data.ChartPeriod
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterConfigItem
import com.quaroza.tigertradeintl.widget.base.BaseBottomSelectSheet
import com.quaroza.tigertradeintl.widget.detail.AdvancedMarketChartTypeWindow
import com.quaroza.tigertradeintl.widget.detail.AdvancedMarketSettingWindow
import com.quaroza.tigertradeintl.widget.detail.AdvancedMarketTimeIntervalWindow
import com.quaroza.tigertradeintl.widget.detail.OutsideRthDialogFragment
import com.quaroza.tigertradeintl.widget.detail.StockDetailCarouseDialogFragment
import com.quaroza.tigertradeintl.widget.dialog.BottomSelectSheet
import com.quaroza.tigertradeintl.widget.dialog.BottomSelectWithPicSheet
import com.quaroza.tigertradeintl.widget.dialog.ChooseIntervalTimeBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ChooseLogDateBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ChooseMonthBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ChooseSingleTimeBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ContractDetailMoreBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.DepositReturnBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintTradeDialog
import com.quaroza.tigertradeintl.widget.dialog.H5ShareBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.InfoCenterDialogFragment
import com.quaroza.tigertradeintl.widget.dialog.OnTypeSelectDialogFragmentListener
import com.quaroza.tigertradeintl.widget.dialog.OptionChartTypeSelectBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ScrollBottomSelectSheet
import com.quaroza.tigertradeintl.widget.dialog.StockPositionBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.dialog.TypeSelectDialogFragment
import com.quaroza.tigertradeintl.widget.orderbook.OrderBookDialog
import com.quaroza.tigertradeintl.widget.trade.InstantOrderDialog
import com.quaroza.tigertradeintl.widget.trade.OBOptionUnrealizedPnlBottomDialog
import com.quaroza.tigertradeintl.widget.trade.OBPositionBottomDialog
import com.quaroza.tigertradeintl.widget.trade.OBStockUnrealizedPnlBottomDialog
import com.quaroza.tigertradeintl.widget.trade.PaperPositionBottomDialog
import com.quaroza.tigertradeintl.widget.trade.PositionBottomDialog
import java.util.Date

/**
 * FragmentManager and Context extension functions
 */
//region Extension functions

/* ------------------------- 底部选择弹层 ---------------------*/

fun FragmentManager.showBottomSelectSheetDialog(
  titleText: String? = null,
  selections: Array<String>,
  defaultSelection: Int? = null,
  onSelect: (BottomSheetDialogFragment, Int) -> Unit,
  tag: String = "BaseBottomSelectSheet"
) {
  // Fields are assigned inside apply before show runs, so they are in place before the fragment is
  // attached. defaultSelection stays null when the caller gives none. The tag lets the caller find
  // this fragment later through findFragmentByTag.
  BaseBottomSelectSheet().apply {
    this.titleText = titleText
    this.selections = selections
    this.defaultSelection = defaultSelection
    this.onSelect = onSelect
  }.show(this, tag)
}

/**
 * 底部弹层 右侧内容显示
 * @param titleText           : 弹层标题
 * @param selections          : 选项
 * @param contents            : 具体内容
 * @param defaultSelection    : 选择项的索引
 * @param onSelect            : 选中的回调 Fragment self，position
 */
fun FragmentManager.showBottomSelectContentSheetDialog(
  titleText: String? = null,
  selections: Array<String>,
  contents: Array<String>,
  defaultSelection: Int? = null,
  onSelect: (BottomSheetDialogFragment, Int) -> Unit,
  tag: String = "BottomSelectSheet"
) {
  // Follows the same build-then-show flow as the plain sheet and adds contents. Its default tag
  // differs, so each sheet type can be looked up separately by tag.
  BottomSelectSheet().apply {
    this.titleText = titleText
    this.selections = selections
    this.contents = contents
    this.defaultSelection = defaultSelection
    this.onSelect = onSelect
  }.show(this, tag)
}

/**
 * 底部弹层 右侧内容显示
 * @param titleText   弹层标题
 * @param selections  选项
 * @param contents    具体内容
 * @param onSelect    选中的回调 Fragment self，position
 */
fun FragmentManager.showBottomSelectContentPicSheetDialog(
  titleText: String? = null,
  selections: Array<String>,
  contents: Array<String>,
  pics: Array<Int>,
  onSelect: (BottomSheetDialogFragment, Int) -> Unit,
  tag: String = "BottomSelectPicSheet"
) {
  // Takes pics as an Array<Int> alongside selections and contents. Unlike the two sheets above, it
  // offers no default selection parameter.
  BottomSelectWithPicSheet().apply {
    this.titleText = titleText
    this.selections = selections
    this.contents = contents
    this.pics = pics
    this.onSelect = onSelect
  }.show(this, tag)
}

fun FragmentManager.showOutsideRthDialog(detail: StockDetail, tag: String = "showOutsideRthDialog") {
  OutsideRthDialogFragment().apply {
    this.stockDetail = detail
  }.show(this, tag)
}

/**
 * initIndex defaults to 0, and market defaults to the enum name of Region.US, which is the string
 * "US".
 */
fun FragmentManager.showCarouseDialog(initIndex: Int = 0, market: String = Region.US.name, tag: String = "showCarouseDialog") {
  StockDetailCarouseDialogFragment().apply {
    this.initIndex = initIndex
    this.market = market
  }.show(this, tag)
}

fun FragmentManager.showStockPositionBottomDialog(accountId: String, holding: Holding, tag: String = "showStockPositionBottomDialog") {
  StockPositionBottomDialog().apply {
    this.accountId = accountId
    this.holding = holding
  }.show(this, tag)
}

/**********************************Security dialog**********************************/
fun Context.verifyTradePwdOrFinger(toOrder: Boolean = false, onSucc: () -> Unit) {
  // When the token has not expired, every dialog is skipped and onSucc runs at once, so in that
  // case the caller gets the callback synchronously.
  if (!AuthModel.isTradeTokenExpired()) {
    onSucc()
    return
  }
  // tryFingerprintOrderPlace receives onSucc wrapped in a lambda. A true result means the
  // fingerprint path took over and no password dialog appears. A false result makes
  // showTradeDialog true.
  val showTradeDialog = !tryFingerprintOrderPlace(this) {
    onSucc()
  }
  if (showTradeDialog) {
    // toOrder reaches only this password dialog; the fingerprint path never receives it.
    TradePasswordDialog(this).apply {
      this.onSucc = onSucc
      this.toOrder = toOrder
    }.safeShow(this)
  }
}

/**
 * Unlike verifyTradePwdOrFinger, this checks no token and tries no fingerprint; it always builds
 * the password dialog.
 */
fun Context.verifyTradePassword(onSucc: () -> Unit) {
  TradePasswordDialog(this).apply {
    this.onSucc = onSucc
  }.safeShow(this)
}

fun Context.showDatePickerDialog(setDateSetListener: DatePickerDialog.OnDateSetListener, year: Int, month: Int, day: Int) {
  // year, month and day go straight to the platform DatePickerDialog, whose month is zero-based,
  // so January is 0.
  DatePickerDialog(this, setDateSetListener, year, month, day).apply {
    // maxDate is set to the current time in milliseconds, so no day after today can be picked.
    this.datePicker.maxDate = Date().time
  }.show()
}

fun FragmentManager.showChooseMonthBottomDialog(year: Int, month: Int, listener: ChooseMonthBottomDialog.OnChooseMonthBottomDialogListener, tag: String = "ChooseMonthBottomDialog") {
  ChooseMonthBottomDialog().apply {
    this.listener = listener
    this.initYear = year
    this.initMonth = month
  }.show(this, tag)
}

fun FragmentManager.showChooseIntervalTimeBottomDialog(startTime: String, endTime: String, listener: ChooseIntervalTimeBottomDialog.OnChooseIntervalTimeBottomDialogListener, tag: String = "ChooseIntervalTimeBottomDialog") {
  // The listener goes through setListener while both times are set as properties. startTime and
  // endTime are passed on as the caller's strings, with no parsing here.
  ChooseIntervalTimeBottomDialog().apply {
    this.setListener(listener)
    this.startTime = startTime
    this.endTime = endTime
  }.show(this, tag)
}

fun FragmentManager.showChooseSingleTimeBottomDialog(time: String, listener: ChooseSingleTimeBottomDialog.OnChooseSingleTimeBottomDialogListener, tag: String = "ChooseSingleTimeBottomDialog") {
  ChooseSingleTimeBottomDialog().apply {
    this.setListener(listener)
    this.setTime(time)
  }.show(this, tag)
}

/**
 * 选择类型弹框
 * @param array
 * @param selectedPos
 * @param listener
 */
fun FragmentManager.showTypeSelectDialog(title: String, array: List<String>, selectedPos: Int, listener: OnTypeSelectDialogFragmentListener, tag: String = "FilingsTypeSelectDialog") {
  // selectedPos is passed on exactly as given; this function does no range check against array.
  // Callers that omit the tag all share the same default one.
  TypeSelectDialogFragment().apply {
    this.title = title
    this.array = array
    this.selectedPos = selectedPos
    this.listener = listener
  }.show(this, tag)
}

/**
 * 分享链接弹窗
 * @param link 分享的链接
 * @param title 标题
 * @param subject 分享后的文本内容
 */
fun FragmentManager.showH5ShareBottomDialog(link: String, title: String? = null, subject: String? = null, tag: String = "H5ShareBottomDialog") {
  H5ShareBottomDialog().apply {
    this.link = link
    // A null title or subject falls back to the same fixed string, so the dialog never receives
    // null for either. link has no fallback and must be supplied.
    this.title = title ?: "TradeUP"
    this.subject = subject ?: "TradeUP"
  }.show(this, tag)
}

fun FragmentManager.showFingerprintTradeDialog(listener: FingerprintTradeDialog.OnFingerPrintTradeListener, tag: String = "FingerprintTradeDialog") {
  // The dialog comes from newInstance, and its listener is attached with a setter before show. The
  // plain fingerprint helper below follows the same pattern.
  FingerprintTradeDialog.newInstance().apply {
    this.setOnFingerPrintTradeListener(listener)
  }.show(this, tag)
}

fun FragmentManager.showFingerprintDialog(listener: FingerprintDialog.OnFingerPrintListener, tag: String = "FingerprintDialog") {
  FingerprintDialog.newInstance().apply {
    this.setOnFingerPrintListener(listener)
  }.show(this, tag)
}

/**
 * 行情高级设置 - 窗口类型
 */
fun FragmentManager.showAdvancedMarketChartTypeWindow(chartType: Int, callback: (type: Int) -> Unit, tag: String = "AdvancedMarketChartTypeWindow") {
  AdvancedMarketChartTypeWindow().apply {
    // maps the chart type to its position in the window's list
    this.position = when (chartType) {
      // The window's position is a reordering of the type. Types 1 to 4 land at positions 3, 4, 1
      // and 2, and any other value, such as 0 or 5, lands at 0. For example, chartType 3 gives
      // position 1. No reverse mapping is done here for the callback's type.
      1 -> 3
      2 -> 4
      3 -> 1
      4 -> 2
      else -> 0
    }
    this.callback = callback
  }.show(this, tag)
}

/**
 * 行情高级设置 - 时间周期
 */
fun FragmentManager.showAdvancedMarketTimeIntervalWindow(chartPeriod: ChartPeriod, callback: (period: ChartPeriod) -> Unit, tag: String = "AdvancedMarketTimeIntervalWindow") {
  AdvancedMarketTimeIntervalWindow().apply {
    // Periods from fiveMinutes through yearK take positions 1 to 12 in the order listed, and any
    // other ChartPeriod falls to 0. For example, dayK gives 7. A period added to the window needs
    // its own branch here, or it lands at position 0.
    this.position = when (chartPeriod) {
      ChartPeriod.fiveMinutes -> 1
      ChartPeriod.tenMinutes -> 2
      ChartPeriod.fifteenMinutes -> 3
      ChartPeriod.thirtyMinutes -> 4
      ChartPeriod.sixtyMinutes -> 5
      ChartPeriod.oneHundredMinutes -> 6
      ChartPeriod.dayK -> 7
      ChartPeriod.weekK -> 8
      ChartPeriod.monthK -> 9
      ChartPeriod.quarterK -> 10
      ChartPeriod.sixMonthK -> 11
      ChartPeriod.yearK -> 12
      else -> 0
    }
    this.callback = callback
  }.show(this, tag)
}

/**
 * 可以滚动的选项弹框
 * @param selections          : 选项
 * @param defaultSelection    : 选择项的索引
 * @param onSelect            : 选中的回调 Fragment self，position
 */
fun FragmentManager.showScrollBottomSelectSheetDialog(
  selections: ArrayList<String>,
  defaultSelection: Int? = null,
  onSelect: (BottomSheetDialogFragment, Int) -> Unit,
  tag: String = "ScrollBottomSelectSheet"
) {
  // Takes an ArrayList rather than an Array and has no title parameter, unlike the other select
  // sheets.
  ScrollBottomSelectSheet().apply {
    this.selections = selections
    this.defaultSelection = defaultSelection
    this.onSelect = onSelect
  }.show(this, tag)
}

/**
 * 行情高级设置
 */
fun FragmentManager.showAdvancedMarketSettingWindow(callback: () -> Unit, tag: String = "AdvancedMarketSettingWindow") {
  // The callback takes no arguments, so no value can come back through it.
  AdvancedMarketSettingWindow().apply {
    this.callback = callback
  }.show(this, tag)
}

/**
 * 股票持仓操作弹窗
 */
fun FragmentManager.showPositionBottomDialog(symbol: String, originSymbol: String, isHK: Boolean, isModify: Boolean, isOption: Boolean, tag: String = "PositionBottomDialog") {
  // The arguments reach newInstance in the order symbol, originSymbol, isOption, isModify, isHK,
  // which differs from this function's own parameter order. Keep both in step whenever either
  // signature changes.
  PositionBottomDialog.newInstance(symbol, originSymbol, isOption, isModify, isHK).show(this, tag)
}

/**
 * 模拟交易-平仓弹窗
 */
fun FragmentManager.showPaperPositionBottomDialog(accountId: String, symbol: String, isModify: Boolean, tag: String = "PaperPositionBottomDialog") {
  // accountId, symbol and isModify go to the factory in the same order they are declared here.
  PaperPositionBottomDialog.newInstance(accountId, symbol, isModify).show(this, tag)
}

/**
 * 绿色版-持仓-股票/期权平仓弹窗
 */
fun FragmentManager.showOBPositionBottomDialog(symbol: String, originSymbol: String, isModify: Boolean, isOption: Boolean, tag: String = "OBPositionBottomDialog") {
  // Works like showPositionBottomDialog but has no isHK. isOption and isModify again swap places
  // on the way to newInstance.
  OBPositionBottomDialog.newInstance(symbol, originSymbol, isOption, isModify).show(this, tag)
}

/* ------------------------- OrderBook ---------------------*/
fun FragmentManager.showOrderBookDialog(symbol: String, stockDetail: StockDetail, confirmColor: Int, tag: String = "OrderBookDialog", priceChooseListener: ((Double) -> Unit)? = null) {
  // Only marketStatusCode is taken from stockDetail. priceChooseListener may stay null, and
  // because tag comes before it, callers can supply the listener as a trailing lambda.
  OrderBookDialog.newInstance(
    symbol,
    confirmColor,
    stockDetail.marketStatusCode,
    priceChooseListener
  )
    .show(this, tag)
}

/* ------------------------- Instant order ---------------------*/
fun FragmentManager.showInstantOrderDialog(stockDetail: StockDetail, price: Double, isBuy: Boolean, listener: InstantOrderDialog.OnInstantOrderDialog, tag: String = "InstantOrderDialog") {
  // Unlike the order book helper, this hands over the whole StockDetail together with price and
  // the buy or sell flag.
  InstantOrderDialog().apply {
    this.stockDetail = stockDetail
    this.price = price
    this.isBuy = isBuy
    this.listener = listener
  }.show(this, tag)
}


/* ---------- 期权链 ---------*/
/**
 * 期权图表类型弹框
 */
fun FragmentManager.showOptionChartTypeSelectBottomDialog(currentType: Int? = null, tag: String = "ChartTypeSelectBottomDialog", onSelectedListener: ((Int) -> Unit)? = null) {
  // A null currentType is passed through unchanged. tag comes before onSelectedListener, so the
  // listener can be given as a trailing lambda.
  OptionChartTypeSelectBottomDialog.newInstance(currentType, onSelectedListener).show(this, tag)
}


/* --------------------------报价详情更多弹框------------------------*/
/**
 * 报价详情-更多bottom弹框
 */
fun FragmentManager.showContractDetailMoreBottomDialog(actions: Array<ContractDetailMoreBottomDialog.Action>, onItemClickListener: (position: Int, dialog: ContractDetailMoreBottomDialog) -> Unit, tag: String = "ContractDetailMoreBottomDialog") {
  // The click callback receives both the position and the dialog itself, so the caller can act on
  // the dialog that was clicked.
  ContractDetailMoreBottomDialog.newInstance(actions, onItemClickListener).show(this, tag)
}


/* --------------------------资产详情-信息中心------------------------*/
fun FragmentManager.showInfoCenterDialog(
  beginLocation: IntArray,
  beginSize: InfoCenterDialogFragment.Size,
  configList: ArrayList<InfoCenterConfigItem>,
  onShowListener: () -> Unit = {},
  onDismissListener: () -> Unit = {},
  tag: String = "InfoCenterDialogFragment"
) {
  // beginLocation, beginSize and configList go to the factory unchanged. The show and dismiss
  // listeners default to lambdas that do nothing, so callers may omit them.
  InfoCenterDialogFragment.newInstance(
    beginLocation,
    beginSize,
    configList,
    onShowListener,
    onDismissListener
  ).show(this, tag)
}

/**
 * 选择月日bottom弹框
 */
fun FragmentManager.showChooseLogDateBottomDialog(date: String, dateArray: Array<String>, tag: String = "ChooseLogDateBottomDialog") {
  // date and dateArray are passed on as given; this function does not check that date appears in
  // dateArray.
  ChooseLogDateBottomDialog.newInstance(date, dateArray).show(this, tag)
}


/**
 * 绿色版-股票持仓的说明浮层
 */
fun FragmentManager.showOBStockUnrealizedPnlBottomDialog(symbol: String, tag: String = "OBStockUnrealizedPnlBottomDialog") {
  // Only the symbol is passed. This helper and the option variant below differ solely in which
  // dialog class they build.
  OBStockUnrealizedPnlBottomDialog.newInstance(symbol).show(this, tag)
}

/**
 * 绿色版-期权持仓的说明浮层
 */
fun FragmentManager.showOBOptionUnrealizedPnlBottomDialog(symbol: String, tag: String = "OBOptionUnrealizedPnlBottomDialog") {
  OBOptionUnrealizedPnlBottomDialog.newInstance(symbol).show(this, tag)
}

/**
 * 绿色版-存款-收益
 */
fun FragmentManager.showDepositReturnBottomDialog(amount: Double, tag: String = "DepositReturnBottomDialog") {
  // amount is passed as a Double with no rounding or formatting here.
  DepositReturnBottomDialog.newInstance(amount).show(this, tag)
}

//endregion
