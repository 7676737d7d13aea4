package com.quaroza.tigertradeintl.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.Base64
import android.view.View
import androidx.annotation.DrawableRes
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures for sharing: decoding, snapshots of views, rounded corners and saving.
 */
fun bytes2Bitmap(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

/**
 * A Base64 picture, with or without a "data:image/...;base64," prefix.
 */
fun String.decodeBase64(): Bitmap? = try {
    bytes2Bitmap(Base64.decode(substringAfter("base64,"), Base64.DEFAULT))
} catch (e: IllegalArgumentException) {
    null
}

fun getBitmap(filePath: String): Bitmap? = BitmapFactory.decodeFile(filePath)

fun getBitmap(@DrawableRes resId: Int): Bitmap? = BitmapFactory.decodeResource(Utils.app.resources, resId)

/**
 * Writes the bitmap to filePath (its folder is made), then recycles it when asked.
 */
fun save(bitmap: Bitmap, filePath: String, format: Bitmap.CompressFormat, recycle: Boolean = false): Boolean {
    val file = File(filePath)
    file.parentFile?.mkdirs()
    val saved = FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    if (recycle && !bitmap.isRecycled) bitmap.recycle()
    return saved
}

@JvmName("saveBitmap")
fun Bitmap.save(filePath: String, format: Bitmap.CompressFormat, recycle: Boolean = false): Boolean = save(this, filePath, format, recycle)

/**
 * A copy with rounded corners (radius in px) and an optional border; the source is recycled when
 * asked.
 */
fun toRoundCorner(src: Bitmap, radius: Number, borderSize: Number = 0, borderColor: Int = 0, recycle: Boolean = false): Bitmap? {
    val width = src.width
    val height = src.height
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
    val border = borderSize.toFloat()
    val r = radius.toFloat()
    rect.inset(border / 2, border / 2)
    canvas.drawRoundRect(rect, r, r, paint)
    if (border > 0) {
        paint.shader = null
        paint.color = borderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = border
        canvas.drawRoundRect(rect, r, r, paint)
    }
    if (recycle && !src.isRecycled && src != result) src.recycle()
    return result
}

@JvmName("roundCorner")
fun Bitmap.toRoundCorner(radius: Number, borderSize: Number = 0, borderColor: Int = 0, recycle: Boolean = false): Bitmap? =
    toRoundCorner(this, radius, borderSize, borderColor, recycle)

/**
 * A snapshot of the view as laid out now.
 */
fun view2Bitmap(view: View): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

/**
 * The views' snapshots stacked top to bottom, as wide as the widest; gone views are left out.
 */
fun views2Bitmap(views: Array<out View?>): Bitmap {
    val shown = views.filterNotNull().filter { it.visibility != View.GONE }
    val width = shown.maxOfOrNull { it.width }?.coerceAtLeast(1) ?: 1
    val height = shown.sumOf { it.height }.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    shown.forEach { view ->
        view.draw(canvas)
        canvas.translate(0f, view.height.toFloat())
    }
    return bitmap
}

fun views2Bitmap(first: View, vararg others: View): Bitmap = views2Bitmap(arrayOf(first, *others))

@JvmName("stackedViews2Bitmap")
fun Array<out View?>.views2Bitmap(): Bitmap = views2Bitmap(this)
