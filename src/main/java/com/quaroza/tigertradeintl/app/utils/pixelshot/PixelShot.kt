/*
 * Captures a view as a bitmap and writes it to a file, then reports the full path or a failure
 * through PixelShotListener. Callers chain the setters, then call save(). For a SurfaceView,
 * save() copies pixels asynchronously through PixelCopy, with the result arriving on the
 * main-looper handler; any other view is drawn onto a Canvas at once. Both routes hand the bitmap
 * to getBitmapSaverObservable. It optionally rounds the corners, compresses and writes the file on
 * the io scheduler, then calls the listener on the ui scheduler.
 */
package com.quaroza.tigertradeintl.app.utils.pixelshot

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy

import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.ScrollView

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.isGranted
import com.quaroza.tigertradeintl.app.utils.toRoundCorner

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

/**
 * Shots a [android.view.View] in form of a bitmap.
 */
class PixelShot(val view: View) {

    /**
     * Defaults to the app's external pictures directory, or to just the separator when that
     * directory is unavailable. The file path is path + filename + extension with nothing between,
     * so a path given to setPath needs its trailing separator.
     */
    private var path = view.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath.orEmpty() + File.separator
    /**
     * Set once at construction, so repeated saves from one instance write to the same file.
     */
    private var filename: String = System.currentTimeMillis().toString()
    /**
     * Corners are rounded only when this is above zero.
     */
    private var roundCornerRadius: Float = 0f
    private var fileExtension = EXTENSION_JPG
    private var listener: PixelShotListener? = null
    private var file: File? = null
    /**
     * Passed to compress for every format; PNG compression ignores it.
     */
    private var jpgQuality = JPG_MAX_QUALITY
    /**
     * Receives PixelCopy results on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Filename(Without extension)
     *
     * @param filename string
     * @return Pixelshot instance
     */
    fun setFilename(filename: String): PixelShot {
        this.filename = filename
        return this
    }

    /**
     * Path to directory, default is the app's external Environment.DIRECTORY_PICTURES
     *
     * @param path string
     * @return Pixelshot instance
     */
    fun setPath(path: String): PixelShot {
        this.path = path
        return this
    }

    /**
     * Listener for PixelShot result
     *
     * @param listener for PixelShot result
     * @return Pixelshot instance
     */
    fun setResultListener(listener: PixelShotListener): PixelShot {
        this.listener = listener
        return this
    }

    fun setRoundCornerRadius(radius: Float): PixelShot {
        roundCornerRadius = radius
        return this
    }

    /**
     * Set file extension to .jpg
     *
     * @return Pixelshot instance
     */
    fun toJPG(): PixelShot {
        // Resets the quality to 100, even after an earlier toJPG(quality).
        jpgQuality = JPG_MAX_QUALITY
        fileExtension = EXTENSION_JPG
        return this
    }

    /**
     * Set file extension to .jpg and set image quality(0 ~ 100, 100 is highest)
     *
     * @param jpgQuality image quality(0 ~ 100, 100 is highest)
     * @return Pixelshot instance
     */
    fun toJPG(jpgQuality: Int): PixelShot {
        this.jpgQuality = jpgQuality
        fileExtension = EXTENSION_JPG
        return this
    }

    /**
     * Set file extension to .png
     *
     * @return Pixelshot instance
     */
    fun toPNG(): PixelShot {
        // Leaves jpgQuality as it is; that value has no effect on PNG output.
        fileExtension = EXTENSION_PNG
        return this
    }

    /**
     * Save the PixelShot as an image.
     */
    fun save() {
        // Returning here fires no listener callback.
        val sdState = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != sdState) {
            Timber.e("Storage was not ready for use")
            return
        }

        // Only logs; the save still goes ahead, and a failed file write reaches onPixelShotFailed
        // through the error handler.
        if (!isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Timber.e("Permission WRITE_EXTERNAL_STORAGE was not granted")
        }

        if (view is SurfaceView) {
            val listener = object : PixelCopyListener {
                override fun onSurfaceBitmapReady(bitmap: Bitmap) {
                    getBitmapSaverObservable(bitmap)
                }

                override fun onSurfaceBitmapError() {
                    Timber.e("Couldn't create a bitmap of the SurfaceView")
                    this@PixelShot.listener?.onPixelShotFailed()
                }
            }
            getSurfaceBitmap(view, listener)
        } else {
            getBitmapSaverObservable(getViewBitmap())
        }
    }

    /**
     * PixelCopy reads what the surface shows into a bitmap of the view's size; the result comes
     * back on the main thread.
     */
    private fun getSurfaceBitmap(view: SurfaceView, listener: PixelCopyListener) {
        // Bitmap.createBitmap throws on a zero width or height, so the view must be laid out
        // first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(view, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) listener.onSurfaceBitmapReady(bitmap) else listener.onSurfaceBitmapError()
        }, handler)
    }

    private fun getViewBitmap(): Bitmap {
        val bitmap: Bitmap

        if (view is TextureView) {
            // The TextureView's current frame is read first, and the view then draws over it.
            bitmap = view.bitmap
            val canvas = Canvas(bitmap)
            this.view.draw(canvas)
            canvas.setBitmap(null)
        } else if (view is ScrollView) {
            // Sums the children's heights so the bitmap covers all scroll content, not just the
            // visible part. For example, children of 800 and 1200 pixels give a 2000-pixel-tall
            // bitmap at the view's width.
            var height = 0
            val childCount = view.childCount
            for (index in 0 until childCount) {
                val child = view.getChildAt(index)
                height += child.height
            }
            bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            this.view.draw(canvas)
        } else {
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            this.view.draw(canvas)
            canvas.setBitmap(null)
        }
        return bitmap
    }

    /**
     * The Disposable from subscribe is dropped, so the save cannot be cancelled and this instance
     * stays referenced until it finishes.
     */
    @SuppressLint("CheckResult")
    private fun getBitmapSaverObservable(source: Bitmap) {
        // For example, path ".../Pictures/", filename "shot" and toPNG() give
        // ".../Pictures/shot.png".
        val filePath = "$path$filename$fileExtension"
        // The emitted string only triggers the chain; the work happens in the first map on the io
        // scheduler.
        Observable.just("saveBitmap")
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .map {
                    var newBitmap = source
                    if (roundCornerRadius > 0) {
                        // If rounding returns null, the unrounded source is written instead.
                        newBitmap = toRoundCorner(source, roundCornerRadius, recycle = true) ?: source
                    }
                    val format = if (fileExtension == EXTENSION_JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
                    // The mkdirs result is ignored; a directory that can't be created shows up as
                    // an exception from FileOutputStream.
                    File(filePath).parentFile?.mkdirs()
                    // use closes the stream even when compress throws.
                    FileOutputStream(filePath).use { newBitmap.compress(format, jpgQuality, it) }
                    // The bitmap is recycled after writing and can't be used afterwards.
                    newBitmap.recycle()
                    "success"
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .map {
                    "success"
                }
                .subscribe({
                    // Runs on the scheduler from schedulerProvider().ui().
                    Timber.w("getBitmapSaverObservable success")
                    listener?.onPixelShotSuccess(filePath)
                }, {
                    // Any exception from the io-side map, such as a failed file open or compress,
                    // ends up here.
                    Timber.e(it.message)
                    listener?.onPixelShotFailed()
                })
    }

    private fun setFileExtension(fileExtension: String) {
        this.fileExtension = fileExtension
    }

    /**
     * PixelShot process listener interface
     */
    interface PixelShotListener {
        /**
         * Receives the full file path, including the extension.
         */
        fun onPixelShotSuccess(path: String)

        fun onPixelShotFailed()
    }

    companion object {

        private const val EXTENSION_JPG = ".jpg"
        private const val EXTENSION_PNG = ".png"

        private const val JPG_MAX_QUALITY = 100

        /**
         * Creates a PixelShot instance for a view.
         *
         * @param view to create a PixelShot from.
         * @return new PixelShot instance
         */
        fun of(view: View): PixelShot {
            // Same as calling the constructor directly.
            return PixelShot(view)
        }
    }
}
