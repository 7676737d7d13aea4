/*
 * Lets Sample2Activity tell its visible tab fragment to load more.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

interface ISampleFragment {
    fun loadMore()
}
