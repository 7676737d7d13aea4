/*
 * Pairs an optional activity banner with a flag that selects the view-more tile.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.ActivityBanner

data class HomeMeActivityBanner(val banner : ActivityBanner?, val viewMore : Boolean = false)
