/*
 * Loads the shake_horizontal animation resource against the view's context and starts it on that
 * same view.
 */
package com.quaroza.tigertradeintl.app.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.quaroza.tigertradeintl.R

/**
 *   往返运动
 */
fun shakeHorizontal(view: View) {
    val shake: Animation = AnimationUtils.loadAnimation(view.context, R.anim.shake_horizontal)
    view.startAnimation(shake)
}
