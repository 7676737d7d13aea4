/*
 * Marker item SampleActivity appends as a loading row while more data loads.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

class LoadMore
