/*
 * Saves bitmaps as PNG files in the app's external pictures directory and registers a saved file
 * with the device gallery. Each save runs an RxJava chain: the file is written on the IO
 * scheduler, and the result goes to the caller on the main thread through OnShareListener or plain
 * lambdas. localSave inserts an existing file into MediaStore, starts a MediaScanner, sends a scan
 * broadcast and reports the outcome with a toast.
 */
package com.quaroza.tigertradeintl.app.model.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.save
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException

import timber.log.Timber

object ShareModel {
    
    /**
     * If the external files directory is unavailable, the prefix is empty, so the returned path is
     * just "/".
     */
    fun getSharePicPath(): String = Utils.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath.orEmpty() + "/"
    
    /**
     * Names use the current millisecond, so two unindexed saves in the same millisecond get the
     * same name. The index keeps names in one batch apart, e.g. index 2 gives
     * "temp_bitmap2_<millis>".
     */
    fun getSharePicFileName(index: Int? = null): String =
        if (index == null) "temp_${System.currentTimeMillis()}"
        else "temp_bitmap${index}_${System.currentTimeMillis()}"
    
    /**
     * Every callback has an empty default body, so implementers override only the ones they need.
     */
    interface OnShareListener {
        fun saveBitmapSuccess(filePath: String) {}
        fun saveBitmapFail(msg: String) {}
        fun saveBitmapsSuccess(filePaths: List<String>) {}
        fun saveBitmapsFail(msg: String) {}
    }
    
    /**
     * 异步保存图片为本地文件
     */
    fun saveBitmap(listener: OnShareListener, bitmap: Bitmap, recycle: Boolean = true) {
        Observable.just("saveBitmap")
            .subscribeOn(Schedulers.io())
            .map {
                // The extension comes from the enum name, so files end in ".PNG" in upper case.
                val filePath = getSharePicPath() + getSharePicFileName() + "." + Bitmap.CompressFormat.PNG.name
                bitmap.save(filePath, Bitmap.CompressFormat.PNG, recycle)
                filePath
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filePath ->
                listener.saveBitmapSuccess(filePath)
            }, { e ->
                listener.saveBitmapFail(e.message ?: "save pic fail")
                Timber.e(e)
            })
    
    }
    
    /**
     * 异步保存图片
     */
    fun saveBitmaps(onSuccess: (List<String>) -> Unit, onFail: () -> Unit, source: () -> Array<Bitmap>) {
        // source() may draw views, so it runs on the main thread; the saves run on the IO scheduler
        // and the callbacks on the main thread.
        Observable.just("saveBitmaps")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { source() }
            .observeOn(Schedulers.io())
            .map { bitmaps ->
                val posters = mutableListOf<String>()
                // If any save throws, the chain goes to onFail and no paths are reported, even for
                // bitmaps already written. An empty array yields onSuccess with an empty list.
                bitmaps.forEachIndexed { index, bitmap ->
                    val filePath = getSharePicPath() + getSharePicFileName(index) + "." + Bitmap.CompressFormat.PNG.name
                    // Unlike saveBitmap, the recycle flag is always true here.
                    bitmap.save(filePath, Bitmap.CompressFormat.PNG, true)
                    posters.add(filePath)
                }
                posters
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filePaths ->
                onSuccess(filePaths)
            }, { e ->
                onFail()
                Timber.e(e)
            })
    }
    
    
    /**
     * 保存本地图片
     */
    fun localSave(context: Context, filePath: String) {
        try {
            val uri = Uri.parse("file://$filePath")
            // Copies the file into MediaStore with its last path segment as the title. This call
            // throws FileNotFoundException when the file cannot be opened.
            MediaStore.Images.Media.insertImage(context.contentResolver, filePath, uri.lastPathSegment, null)
            
            // The scan is asynchronous: it only connects here and finishes in the callbacks, so
            // the success toast below can appear before the scan completes.
            val scanner = MediaScanner(context, filePath, "image/*")
            scanner.scan()
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            
            ToastUtil.showToast(getCompatString(R.string.discover_save_success))
        } catch (e: FileNotFoundException) {
            Timber.e(e)
            ToastUtil.showToast(getCompatString(R.string.discover_save_failed))
        } catch (e: Exception) {
            Timber.e(e)
            ToastUtil.showToast(getCompatString(R.string.discover_save_failed))
        }
    }
    
    /**
     * Call flow: scan() connects, onMediaScannerConnected scans the file, and onScanCompleted
     * disconnects whether or not the scan succeeded.
     */
    class MediaScanner(context: Context, private val filePath: String, private val fileType: String) : MediaScannerConnection.MediaScannerConnectionClient {
        private val scanner: MediaScannerConnection = MediaScannerConnection(context, this)
        
        fun scan() {
            scanner.connect()
        }
        
        override fun onMediaScannerConnected() {
            scanner.scanFile(filePath, fileType)
        }
        
        // uri is null when the scan failed
        override fun onScanCompleted(path: String?, uri: Uri?) {
            scanner.disconnect()
        }
    }
}
