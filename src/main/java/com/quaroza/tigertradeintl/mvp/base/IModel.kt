package com.quaroza.tigertradeintl.mvp.base

/**
 * 接口描述:暴露出来的接口只有onDestroy()
 */

interface IModel {
    /**
     * 在Presenter的onDestroy里调用
     */
    fun onDestroy()
}
