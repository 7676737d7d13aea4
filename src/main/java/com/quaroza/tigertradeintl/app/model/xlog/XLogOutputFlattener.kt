package com.quaroza.tigertradeintl.app.model.xlog

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import org.json.JSONObject

/**
 * One JSON object a line (time, level, tag, message), as the log upload reads the file back.
 */
class XLogOutputFlattener : Flattener2 {

    override fun flatten(timeMillis: Long, logLevel: Int, tag: String?, message: String?): CharSequence =
        JSONObject()
            .put("time", timeMillis)
            .put("level", LogLevel.getLevelName(logLevel))
            .put("tag", tag ?: "")
            .put("msg", message ?: "")
            .toString()
}
