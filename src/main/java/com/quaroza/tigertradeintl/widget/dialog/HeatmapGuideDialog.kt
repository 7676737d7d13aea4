/*
 * Shows a guide dialog that back presses and outside touches cannot cancel, plays a shake
 * animation on its image, and closes itself through the shared handler.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

class HeatmapGuideDialog(context: Context) : Dialog(context, R.style.my_dialog_style)  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_heatmap_guide)
        setCancelable(false)
        val ivHeatmapGuide = findViewById<ImageView>(R.id.iv_heatmap_guide_dialog)
        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.heatmap_shake_anim)
        ivHeatmapGuide.animation = shakeAnim
        // The dismissal is scheduled for 3000 ms after onCreate, whether or not the user has
        // interacted.
        Utils.handler.postDelayed({ safeDismiss() },3000)
    }
}
