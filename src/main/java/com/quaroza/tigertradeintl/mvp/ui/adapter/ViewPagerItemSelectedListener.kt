package com.quaroza.tigertradeintl.mvp.ui.adapter

/**
 * PagerAdapter的Fragment如果包含多个页面，
 * 如果新增了相应页面需要实现以下回调
 */
interface ViewPagerItemSelectedListener {

    /**
     * 被选中页面的回调
     */
    fun onSelected()

    /**
     * 未被选中页面的回调
     */
    fun onUnselected()
}
