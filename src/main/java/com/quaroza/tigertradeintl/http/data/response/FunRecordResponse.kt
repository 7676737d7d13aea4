/*
 * Models a response whose data holds a pending_deposit flag and a list of records, each kept as
 * plain values.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FunRecordResponse(val data: FunRecordData,val is_succ:Boolean) {
    data class FunRecordData(val pending_deposit:Boolean,val items: List<FunRecordItem>)

    /**
     * created_at and process_status stay raw strings; nothing here parses or checks them.
     */
    data class FunRecordItem(val currency:String,
                             val amount: Double,
                             val ib_account: String,
                             val process_status:String,
                             val created_at:String,
                             val customer_id:Long,
                             val type:String,
                             val method:String)
}
