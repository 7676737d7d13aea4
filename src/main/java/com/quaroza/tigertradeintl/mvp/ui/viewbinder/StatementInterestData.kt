/*
 * Interest row data; the binder treats a null record as the currency's total row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.StatementData

data class StatementInterestData(val currency:String, //币种
                                 val interest:StatementData.BrokerInterest?,   //利息总和
                                 val record:StatementData.BrokerInterest.Record?)      //利息每条记录
