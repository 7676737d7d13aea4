/*
 * Installs a process-wide uncaught exception handler that writes the crash time and stack trace to
 * a log file, replacing any earlier log, then passes the crash on to the default handler that was
 * in place before. init must be called on the main thread; getCrashFilePath and crashFileExists
 * let other code find the saved log.
 */
package com.quaroza.tigertradeintl.widget

import android.os.Environment
import android.os.Looper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import java.io.File
import java.io.IOException
import java.io.PrintStream
import timber.log.Timber

/**
 * This class handles the Uncaught Exception.
 */

object CustomUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    private var isInit = false
    /**
     * Captured in the object's initializer, which runs on first access and so before init replaces
     * the default, keeping it from pointing back at this object.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler?

    private const val CRASH_LOG_FILE_NAME = "last_crash_log"

    private val CUSTOM_SD_FOLDER_PATH = "${File.separatorChar}TradeUP"

    init {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    fun init() {
        if (isInit) return
        // Off the main thread the call only logs and returns, leaving isInit false so a later
        // main-thread call can still install the handler.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            Timber.e("Must invoke in main thread")
            return
        }
        isInit = true
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun getCrashFilePath(): String {
        // Resolves to the app's external Downloads dir plus /TradeUP/last_crash_log.log; when
        // getExternalFilesDir returns null the prefix is empty and the path starts at /TradeUP.
        return "${Utils.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: ""}$CUSTOM_SD_FOLDER_PATH${File.separatorChar}$CRASH_LOG_FILE_NAME.log"
    }

    fun crashFileExists(): Boolean {
        val file = File(getCrashFilePath())
        return file.exists()
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        saveCrashLogLocal(ex)
        val handled = recordCrashes(thread, ex)
        if (!handled) {
            defaultHandler?.uncaughtException(thread, ex)
        }
    }

    private fun saveCrashLogLocal(e: Throwable?) {
        if (e == null) return
        var ps: PrintStream? = null
        // Any Exception while writing is swallowed so the crash still reaches the delegation step
        // in uncaughtException.
        try {
            val path = getCrashFilePath()
            createFileByDeleteOldFile(File(path))
            ps = PrintStream(path)
            ps.append(System.currentTimeMillis().toString()).append("\n")
            e.printStackTrace(ps)
        } catch (ignore: Exception) {
        } finally {
            ps?.close()
        }
    }

    /**
     * Create file in Android file system.
     *
     * @param file The file.
     * @return Whether success
     */
    private fun createFileByDeleteOldFile(file: File): Boolean {
        if (file.exists() && !file.delete()) return false
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Whether the directory exists in Android file system.If not then create a new one.
     *
     * @param file The file.
     * @return Whether success.
     */
    private fun createOrExistsDir(file: File?): Boolean {
        // False for a null parent or for an existing path that is a plain file; otherwise mkdirs
        // creates any missing parents.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    private fun recordCrashes(thread: Thread, ex: Throwable): Boolean {
        return false
    }
}
