/*
 * One selectable tag; isChoose is a var so that a tap can flip it in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FeedbackTag(val text:String,var isChoose:Boolean)
