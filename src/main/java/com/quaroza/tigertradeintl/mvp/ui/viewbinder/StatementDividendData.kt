/*
 * Wraps one dividend record from the statement response for its list row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.StatementData

data class StatementDividendData(val dividend:StatementData.Dividend)
