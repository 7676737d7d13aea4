/*
 * Builds a dialog that lets the user pick one day's log file from the app's Logs folder and upload
 * it. Log file names are yyyy-MM-dd dates; getLogList turns them into locale-dependent display
 * strings, and initUI turns the shown string back into chooseDay. On upload, generatePostLog reads
 * that file on the io scheduler and turns each line into a JSON entry. postLog then sends the
 * encrypted text with the device uuid and the chosen day. The outcome is reported by toast,
 * because the dialog dismisses itself right after starting the upload.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.AESCipher
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getFilesName
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * @des 上传 log界面
 */
class UpLoadLogFileDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    /**
     * Key and vector handed to AESCipher.aesEncryptString in postLog to encrypt the log content.
     */
    private val key = "YOUR_AES_KEY_HERE"
    private val vi = "qwertyuiopasdfgh"

    /**
     * Used only for its time zone id, so every parse and format in this class uses the same zone.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Always in yyyy-MM-dd form, matching a file name under Logs; it is assigned only when at
     * least one log exists.
     */
    lateinit var chooseDay: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upload_log_flle)
        setCanceledOnTouchOutside(true)
        initUI()
    }

    private fun initUI() {
        // The cancel listener is set before the empty check so the dialog can still be closed when
        // there are no logs.
        findViewById<Button>(R.id.btn_dialog_upload_log_file_cancel).setOnClickListener {
            safeDismiss()
        }
        val logList = getLogList()
        // With no logs, chooseDay stays unset and the upload button gets no listener, so
        // uploadFile cannot reach the uninitialized field.
        if (logList.isEmpty()) {
            return
        }

        findViewById<TextView>(R.id.tv_dialog_upload_log_file_date).text = logList[0]
        // The pattern must mirror getLogList's display format for the same language, otherwise
        // parsing the shown text would not yield the file name.
        chooseDay = if (LanguageUtil.getIsNonChinese()) {
            TimeUtil.toString(TimeUtil.fromString(logList[0], "MM/dd/yyyy", calendar.timeZone.id), "yyyy-MM-dd", calendar.timeZone.id)
        } else {
            TimeUtil.toString(TimeUtil.fromString(logList[0], "yyyy/MM/dd", calendar.timeZone.id), "yyyy-MM-dd", calendar.timeZone.id)
        }

        findViewById<TextView>(R.id.tv_dialog_upload_log_file_date).setOnClickListener {
            // The sheet receives the current text as its preselection and a freshly read list, so
            // files created since the dialog opened also appear.
            val sheet = ChooseLogDateBottomDialog.newInstance(findViewById<TextView>(R.id.tv_dialog_upload_log_file_date).text.toString(), getLogList())
            sheet.setOnChooseLogDateBottomDialogListener(object : ChooseLogDateBottomDialog.OnChooseLogDateBottomDialogListener {
                override fun chooseInterval(date: String) {
                    findViewById<TextView>(R.id.tv_dialog_upload_log_file_date).text = date
                    chooseDay = if (LanguageUtil.getIsNonChinese()) {
                        TimeUtil.toString(TimeUtil.fromString(date, "MM/dd/yyyy", calendar.timeZone.id), "yyyy-MM-dd", calendar.timeZone.id)
                    } else {
                        TimeUtil.toString(TimeUtil.fromString(date, "yyyy/MM/dd", calendar.timeZone.id), "yyyy-MM-dd", calendar.timeZone.id)
                    }
                }
            })
            // This assumes the top activity is a FragmentActivity; the cast throws otherwise.
            sheet.show((getTopActivity() as FragmentActivity).supportFragmentManager, "ChooseLogDateBottomDialog")
        }

        findViewById<Button>(R.id.btn_dialog_upload_log_file_upload).setOnClickListener {
            uploadFile()
            safeDismiss()
        }
    }

    fun getLogList(): Array<String> {
        // This folder path must match the one in generatePostLog.
        val logPath = context.filesDir.path + "/Logs/"
        val logDir = File(logPath)
        val list = mutableListOf<String>()
        if (logDir.exists()) {
            // Each name is parsed as yyyy-MM-dd; the order of the result follows getFilesName, and
            // its first entry becomes the default in initUI.
            getFilesName(logDir).forEach {
                if (LanguageUtil.getIsNonChinese()) {
                    list.add(TimeUtil.toString(TimeUtil.fromString(it, "yyyy-MM-dd", calendar.timeZone.id), "MM/dd/yyyy", calendar.timeZone.id))
                } else {
                    list.add(TimeUtil.toString(TimeUtil.fromString(it, "yyyy-MM-dd", calendar.timeZone.id), "yyyy/MM/dd", calendar.timeZone.id))
                }
            }
        }
        return list.toTypedArray()
    }

    private fun uploadFile() {
        Observable.just("read")
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .map {
                    // Runs on the io scheduler because it reads the whole file.
                    generatePostLog()
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .flatMap { fileContent ->
                    if (fileContent.isEmpty()) {
                        // An empty string means a missing or unreadable file; throwing routes it
                        // to the failure toast.
                        throw Exception("UpLoadLogFile Empty error")
                    } else {
                        postLog(fileContent)
                    }
                }
                .subscribe({
                    ToastUtil.showToast(getCompatString(R.string.about_maintenance_upload_successfully), true)
                }, {
                    ToastUtil.showToast(getCompatString(R.string.about_maintenance_upload_failed))
                })
    }

    private fun generatePostLog(): String {
        val logPath = context.filesDir.path + "/Logs/"
        // chooseDay is used directly as the file name, so its format must equal the stored names.
        val logFile = File(logPath, chooseDay)
        if (!logFile.exists()) {
            return ""
        }
        val logArray = JSONArray()
        try {
            val bufferedReader = BufferedReader(FileReader(logFile))
            try {
                var line: String?
                line = bufferedReader.readLine()
                while (line != null) {
                    // Blank lines are skipped, and a line that is not a JSON object is logged and
                    // dropped, so one bad line does not stop the upload.
                    if (line.isNotEmpty()) {
                        try {
                            logArray.put(JSONObject(line))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    line = bufferedReader.readLine()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A read failure returns an empty string, which uploadFile treats as an error.
                return ""
            } finally {
                bufferedReader.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        val logListBody = JSONObject()

        try {
            logListBody.put("dataList", logArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result is never empty once the file exists, even when dataList is empty, because the
        // device prefix is always present.
        return getBaseMessage() + logListBody.toString()
    }

    private fun postLog(fileContent: String): Observable<JsonObject> {
        val map = HashMap<String, Any>()
        map["uuid"] = AuthModel.UUID
        map["logUploadDate"] = chooseDay
        // Only the log text is encrypted; uuid and date travel in the clear.
        map["logContent"] = AESCipher.aesEncryptString(fileContent, key, vi)
        // A null response body makes the !! throw, which reaches the failure toast in uploadFile.
        return MyApplication.appComponent.serviceManager().msService.postLog(map)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(this::class.java.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    private fun getBaseMessage(): String {
        val builder = StringBuilder()
        builder.append("appVersion=").append(getAppVersionName())
        builder.append(" systemVersion=").append(android.os.Build.VERSION.RELEASE)
        builder.append(" systemModel=").append(android.os.Build.MODEL)
        builder.append(" deviceBrand=").append(android.os.Build.BRAND)
        // The trailing space separates the last field from the JSON that generatePostLog appends.
        builder.append(" timeZone=").append(TimeZone.getDefault().id).append(" ")
        return builder.toString()
    }
}
