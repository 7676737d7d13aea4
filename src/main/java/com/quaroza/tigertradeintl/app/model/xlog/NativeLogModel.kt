/*
 * Sets XLog up to write through a file printer under the app's internal files directory and offers
 * a one-line debug logging helper. nLog writes through the XLog that init configured.
 */
package com.quaroza.tigertradeintl.app.model.xlog

import android.app.Application
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy

object NativeLogModel {
    const val LOG_PATH = "/Logs/"
    // 七天 单位：ms
    private const val MAX_TIME_MILLS = 7 * 24 * 60 * 60 * 1000L

    fun init(context: Application) {
        // 路径：app内部存储区的/Logs
        val absPath = context.filesDir.path + LOG_PATH
        val printer = FilePrinter.Builder(absPath)
            .fileNameGenerator(FileNameGenerator())
            .backupStrategy(FileSizeBackupStrategy(10 * 1024 * 1024L))
            .cleanStrategy(FileLastModifiedCleanStrategy(MAX_TIME_MILLS))
            .flattener(XLogOutputFlattener())
            .build()
        // ... Initialize XLog
        XLog.init(printer)
    }

    fun nLog(tag: String, content: Any) {
        XLog.tag(tag).d(content)
    }
}
