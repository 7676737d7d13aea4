/*
 * Declares the app's Glide module with Glide's default configuration.
 */
package com.quaroza.tigertradeintl.app.utils.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
