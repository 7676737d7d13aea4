package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * 个股详情-Filings Empty的Data
 */
class StockDetailFilingsEmptyData()
