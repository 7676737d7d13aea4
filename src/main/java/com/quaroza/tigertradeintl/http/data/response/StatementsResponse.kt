package com.quaroza.tigertradeintl.http.data.response

/**
 * 返回参数 {
"status": "success",
"msg": null,
"data": [
{
"downloadUrl": "",
"documentTypeId": "",
"description": "",
"id": ""
}
]
}
 */
data class StatementsResponse(
    val status: String,
    val msg: String,
    val data: List<StatementsItem>
) {
    /**
     * One element of the data array in the sample above. All four fields are non-null String.
     */
    data class StatementsItem(
        val downloadUrl: String,
        val documentTypeId: String,
        val description: String,
        val id: String
    )
}
