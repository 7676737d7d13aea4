/*
 * Shows a loading animation: the layout is inflated into this frame at construction, and
 * onFinishInflate picks the night or day animation from DayNightModel.
 */
package com.quaroza.tigertradeintl.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import kotlinx.android.synthetic.main.layout_base_loading.view.*

class BaseLoadingView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attr, defStyleAttr) {

  init {
    View.inflate(context, R.layout.layout_base_loading, this)
  }

  // Android calls this only after inflating the view from XML, so an instance built in code gets
  // no animation set here.
  override fun onFinishInflate() {
    super.onFinishInflate()
    lottie_base_loading.setAnimation(if (DayNightModel.isNightMode()) R.raw.refresh_jump_night else R.raw.refresh_jump)
  }

  fun cancelAnimation() {
    lottie_base_loading.cancelAnimation()
  }
}
