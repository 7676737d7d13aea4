/*
 * Base view whose loading hooks do nothing unless they are overridden.
 */
package com.quaroza.tigertradeintl.mvp.base

/**
 *
 * View 是MVP架构中的一部分，作为基础接口，只有loading相关的函数
 *
 */

interface IView {
    fun showLoading() {}
    fun hideLoading() {}
}
