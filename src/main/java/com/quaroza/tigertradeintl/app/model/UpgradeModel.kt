/*
 * Checks a remote endpoint for a newer app version and responds with either a forced or an
 * optional upgrade dialog that sends the user to the Play Store listing, or by downloading an APK
 * and handing it to the system installer. State lives in this singleton. The isChecking and
 * isDownloading flags block re-entry, downloadCall holds the active download so a new one can
 * cancel it, and a persisted timestamp throttles automatic checks. Network work runs on the io
 * scheduler and results arrive on the main thread, while download callbacks are posted through
 * Utils.handler before they touch dialogs. Separate helpers open store pages and launch another
 * app found by package name, or offer to install it.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.download.DownloadUtil
import com.quaroza.tigertradeintl.app.utils.getBringAppToFrontIntent
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.app.utils.NotificationUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.StartupActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.TradeUPDialog
import com.quaroza.tigertradeintl.widget.dialog.UpgradeDownloadDialog
import com.quaroza.tigertradeintl.widget.dialog.UpgradeDownloadFailDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import timber.log.Timber
import java.io.File

object UpgradeModel {

    private const val APK_FILE_NAME = "TradeUP_latest.apk"

    /**
     * When the external files directory is null this yields just "/", so the APK path becomes
     * "/TradeUP_latest.apk".
     */
    private fun getDownloadPath(): String {
        return "${Utils.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: ""}/"
    }

    /** 是否在检查更新 防止多次触发 */
    private var isChecking: Boolean = false
    /** 是否在下载更新 防止多次触发 */
    private var isDownloading: Boolean = false
    /** 下载更新 Call */
    private var downloadCall: Call<ResponseBody>? = null


    /**
     * Emits only the upgrade flag, with no dialogs, throttling or busy flags. A null response body
     * throws inside map and reaches the subscriber as an error.
     */
    fun checkUpgrade(): Observable<Boolean> {
        return MyApplication.appComponent.serviceManager().quoteService.getUpgradeLatest()
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.upgrade }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns at once while a check or download is running. Pass autoCheck = false for a
     * user-triggered check that must skip the stored throttle time.
     */
    fun checkUpgrade(activity: FragmentActivity, autoCheck: Boolean = true) {
        if (isChecking || isDownloading) return
        // The stored value is an absolute time in epoch milliseconds, not an interval, and its
        // default of 0 lets the first check through.
        if (autoCheck && System.currentTimeMillis() < DBUtil.getLong("UPGRADE_LAST_REQUEST_TIME", 0)) return
        // isChecking is cleared on dispose, on success and on error, so every way the stream can
        // end releases the gate.
        MyApplication.appComponent.serviceManager().quoteService.getUpgradeLatest()
            .doOnSubscribe { isChecking = true }
            .doOnDispose { isChecking = false }
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.upgrade && activity.isActive()) {
                    // A hot fix gets a dialog that cannot be cancelled and has one button, so the
                    // only way forward is the store.
                    if (it.isHotFix) {
                        BaseExplainDialog(activity).apply {
                            setTitle(R.string.upgrade_upgrade_required.getCompatString())
                            setContent(it.changelog)
                            setBtnText(R.string.upgrade_update.getCompatString())
                            setCanCancel(false)
                            setOnConfirm { skipToGooglePlay(activity) }
                        }.safeShow(activity)
                    } else {
                        BaseDialog(activity).apply {
                            setTitle(R.string.upgrade_new_version_available.getCompatString())
                            setContent(it.changelog)
                            setBtnLeftText(R.string.upgrade_not_now.getCompatString())
                            setBtnRightText(R.string.upgrade_update.getCompatString())
                            setOnSuccess {
                                skipToGooglePlay(activity)
                                safeDismiss()
                            }
                        }.also {
                            // On the home screen the dialog is passed to HomeModel.showReminder
                            // under the "upgrade" key instead of being shown at once.
                            if (activity is HomeActivity) {
                                HomeModel.showReminder("upgrade", it)
                            } else {
                                it.safeShow(activity)
                            }
                        }
                    }
                }
                // This runs even when no dialog was shown, for example when the activity is no
                // longer active. With updatePeriod = 3 it stores now + 3 × 86,400,000 = now +
                // 259,200,000 ms.
                if (!it.isHotFix) {
                    // hotFix时不记录 记录下次自动检测更新的开启时间
                    DBUtil.put("UPGRADE_LAST_REQUEST_TIME", System.currentTimeMillis() + (it.updatePeriod * 24L * 60 * 60 * 1000))
                }
                isChecking = false
            }, {
                isChecking = false
            })
    }

    /**
     * Always writes to the same file name, so each download replaces the previous APK. The
     * progress dialog is shown before any old call is cancelled.
     */
    private fun showDownloadDialog(activity: FragmentActivity, downloadUrl: String) {
        val file = File(getDownloadPath() + APK_FILE_NAME)
        val dialog = UpgradeDownloadDialog(activity, downloadUrl).apply { safeShow(activity) }
        // 先取消已有的下载
        cancelDownload()
        // 访问链接
        downloadCall = DownloadUtil.download(downloadUrl, file, object : DownloadUtil.DownloadListener {
            override fun onStart() { isDownloading = true }
            // While the dialog is showing, progress goes to it. Once the dialog is dismissed and
            // the call has not been cancelled, progress goes to a notification instead.
            // isDownloading is set again on every tick.
            override fun onProgress(progress: Int) {
                isDownloading = true
                Utils.handler.post {
                    when {
                        dialog.isShowing -> dialog.updateProgress(progress)
                        // downloadCall is read when the posted block runs, not when the progress
                        // arrived.
                        downloadCall?.isCanceled == false -> notifyUpgradeProgress(progress)
                    }
                }
            }
            // The failure dialog appears only while the app is in the foreground and the activity
            // is still active. Otherwise the failure is silent apart from closing the progress
            // dialog.
            override fun onFail(errorInfo: String) {
                isDownloading = false
                Utils.handler.post {
                    dialog.safeDismiss()
                    if (Utils.isForeground && activity.isActive()) {
                        UpgradeDownloadFailDialog(activity).apply { safeShow(activity) }
                    }
                }
            }
            // Installs from the file captured at start and ignores the path argument.
            override fun onFinish(path: String) {
                isDownloading = false
                Utils.handler.post {
                    installApk(activity, file)
                    dialog.safeDismiss()
                }
            }
        })
    }
    /** 取消下载 */
    fun cancelDownload() {
        // Clears the reference and the flag, so a later checkUpgrade is no longer blocked. It does
        // nothing harmful when no download exists, because downloadCall is nullable.
        downloadCall?.cancel()
        downloadCall = null
        isDownloading = false
    }
    /** 通知栏 下载进度通知 */
    fun notifyUpgradeProgress(progress: Int) {
        // For progress 42 the text is the localized progress label followed by " 42%". Tapping the
        // notification brings the app forward through StartupActivity.
        NotificationUtil.notify(
            R.string.upgrade_tradeup_upgrade.getCompatString(),
            "${R.string.upgrade_download_progress.getCompatString()} $progress%",
            getBringAppToFrontIntent(Utils.app, StartupActivity::class.java),
            progress,
            -1
        )
    }
    /**
     * Returns silently when the file is missing. Any failure to launch the installer is logged and
     * not rethrown.
     */
    fun installApk(activity: FragmentActivity, apkFile: File) {
        if (!apkFile.exists()) return
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Assigning flags replaces all of them, so it must come before addFlags or the
                // read grant would be wiped.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val packageName = activity.packageName
                // The authority must match the FileProvider declared for this package. The literal
                // package name is used only when packageName is empty.
                val authority = if (TextUtils.isEmpty(packageName)) "com.quaroza.tigertradeintl" else packageName
                val apkUri = FileProvider.getUriForFile(activity, "${authority}.fileprovider", apkFile)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            Timber.e("installApk $e")
        }
    }



    /**
     * First targets the Play Store app through setPackage. If that launch throws, for example
     * because no store app is installed, it opens the web listing in any handler instead.
     */
    fun skipToGooglePlay(activity: FragmentActivity) {
        try {
            val uri = "market://details?id=com.quaroza.tigertradeintl".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) { // 跳浏览器下载
            activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = "https://play.google.com/store/apps/details?id=com.quaroza.tigertradeintl".toUri()
            })
        }
    }

    /**
     * Reads the installed version of the other package. NameNotFoundException means that package
     * is not installed and leads to a dialog offering the store page. Other exceptions are only
     * logged.
     */
    fun skipToTradeUPSecurity(activity: FragmentActivity) {
        val pkgManager = activity.packageManager
        try {
            // versionCode is deprecated from Android P, so longVersionCode is used there.
            val versionCode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                pkgManager.getPackageInfo("com.quaroza.security.intl", 0).versionCode.toLong()
            } else {
                pkgManager.getPackageInfo("com.quaroza.security.intl", 0).longVersionCode
            }
            if (versionCode > 0) {
                // A null launch intent throws at !! and is logged by the generic catch. The
                // launched app receives OTP_Verify = true, and CLEAR_TASK starts its task afresh.
                pkgManager.getLaunchIntentForPackage("com.quaroza.security.intl")!!.apply { // getLaunchIntentForPackage   名字一致 版本正确
                    putExtra("OTP_Verify", true)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(this)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) { // 没有安装安全软件跳转到谷歌市场安装
            TradeUPDialog(activity).apply {
                listener = object : TradeUPDialog.OnTradeUPDialogListener {
                    override fun clickBtn() {
                        skipToGooglePlayForSecurity(activity)
                        safeDismiss()
                    }
                }
            }.run { safeShow(activity) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    /**
     * Follows the same store-then-browser fallback as skipToGooglePlay, but for the other
     * package's listing.
     */
    fun skipToGooglePlayForSecurity(activity: FragmentActivity) {
        try {
            val uri = "market://details?id=com.quaroza.security.intl".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) { // 跳浏览器下载
            activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = "https://play.google.com/store/apps/details?id=com.quaroza.security.intl".toUri()
            })
        }
    }

}
