package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a picture by URL into an ImageView with Glide. radius (dp) rounds the corners; a
 * placeholder or error resource of 0 means none. Nothing is loaded without a context.
 */
object ImageLoader {

    fun loadImage(context: Context?, url: String?, imageView: ImageView, radius: Float = 0f) {
        loadImage(context, url, imageView, 0, 0, radius)
    }

    fun loadImage(context: Context?, url: String?, imageView: ImageView, placeholder: Int, error: Int,
                  radius: Float = 0f, transformation: BitmapTransformation? = null) {
        if (context == null) return
        var options = RequestOptions().placeholder(placeholder).error(error)
        // The given transformation (e.g. a crop) runs before the rounding.
        val transformations = listOfNotNull<Transformation<android.graphics.Bitmap>>(
            transformation, if (radius > 0) RoundedCorners(dp2px(radius)) else null)
        if (transformations.isNotEmpty()) options = options.transform(*transformations.toTypedArray())
        Glide.with(context).load(url).apply(options).into(imageView)
    }
}
