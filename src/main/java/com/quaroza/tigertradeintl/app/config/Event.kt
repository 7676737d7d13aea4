/*
 * Defines the event names used in the app as string constants, grouped by prefix: quote push,
 * watchlist, trade push, home page, order submission, chart index and branch callback. Each value
 * is spelled exactly like its constant name, so a name seen in a log maps straight back to its
 * constant. The constants are compile-time values, so they can be used in `when` branches.
 */
package com.quaroza.tigertradeintl.app.config

const val QUOTE_PUSH_TOTAL_VIEW = "QUOTE_PUSH_TOTAL_VIEW"
const val QUOTE_PUSH_STOCK_DETAIL = "QUOTE_PUSH_STOCK_DETAIL" // 股票详情界面收到股票推送
const val QUOTE_PUSH_UPDATE_TIME_DATA = "QUOTE_PUSH_UPDATE_TIME_DATA" // 更新分时数据
const val QUOTE_PUSH_ARCA = "QUOTE_PUSH_ARCA" // 阿卡深度界面收到push

const val WATCHLIST_PUSH_DATA = "WATCHLIST_PUSH_DATA" //自选列表收到行情推送
const val WATCHLIST_UPDATE_ORDERS = "WATCHLIST_UPDATE_ORDERS" //自选列表更新排序的列表
const val WATCHLIST_BUFFER_UPDATE = "WATCHLIST_BUFFER_UPDATE" //自缓存自选列表
const val WATCHLIST_LIST_DATA = "WATCHLIST_LIST_DATA" //自选列表数据到达通知


const val TRADE_PUSH_UPDATE_ASSET = "TRADE_PUSH_UPDATE_ASSET"
const val TRADE_PUSH_UPDATE_ORDER = "TRADE_PUSH_UPDATE_ORDER"
const val TRADE_PUSH_UPDATE_HOLDING = "TRADE_PUSH_UPDATE_HOLDING"

const val HOME_SHOW_PAPER_PAGE = "HOME_SHOW_PAPER_PAGE"
const val HOME_UPDATE_PAGE = "HOME_UPDATE_PAGE"

/**
 * Order submission has five named outcomes: loading, success, fail, finish and trade-code error.
 * Nothing in this file fixes the order in which they are sent.
 */
const val ORDER_SUBMIT_ORDER_LOADING = "ORDER_SUBMIT_ORDER_LOADING"
const val ORDER_SUBMIT_ORDER_SUCCESS = "ORDER_SUBMIT_ORDER_SUCCESS"
const val ORDER_SUBMIT_ORDER_FAIL = "ORDER_SUBMIT_ORDER_FAIL"
const val ORDER_SUBMIT_ORDER_FINISH = "ORDER_SUBMIT_ORDER_FINISH"
const val ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR = "ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR"

const val CHART_INDEX_PARAMS_CHANGED = "CHART_INDEX_PARAMS_CHANGED"

const val BRANCH_FIRST_CALLBACK = "BRANCH_FIRST_CALLBACK"
