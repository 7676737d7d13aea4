package com.quaroza.tigertradeintl.app.model.xlog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One log file a day, named by the local date ("2024-03-05"), the name the log upload dialog
 * lists and reads back.
 */
class FileNameGenerator : com.elvishew.xlog.printer.file.naming.FileNameGenerator {

    override fun isFileNameChangeable(): Boolean = true

    override fun generateFileName(logLevel: Int, timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp))
}
