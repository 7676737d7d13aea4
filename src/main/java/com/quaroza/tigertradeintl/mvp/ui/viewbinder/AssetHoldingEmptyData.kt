package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * 描述 资产持仓为空时的占位布局
 */
class AssetHoldingEmptyData
