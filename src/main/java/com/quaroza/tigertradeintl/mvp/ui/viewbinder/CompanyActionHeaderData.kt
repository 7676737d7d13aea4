/*
 * Carries no data; its class only ties the header row to CompanyActionHeaderViewBinder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class CompanyActionHeaderData
