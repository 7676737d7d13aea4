/*
 * Shows a saved image file in one ImageView and closes the host activity, with no animation, when
 * the image is tapped. The path comes from the "filePath" argument. If the path is missing or no
 * bitmap can be loaded, the view stays empty and no click listener is attached.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.tool

import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getBitmap
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import kotlinx.android.synthetic.main.fragment_pic_share.*

class PicShareFragment : BaseInjectFragment<IPresenter>() {

  companion object {
    fun newInstance(filePath: String): PicShareFragment {
      val args = Bundle()
      args.putString("filePath", filePath)
      val fragment = PicShareFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_pic_share
  }

  override fun initUI() {
    arguments?.let {
      val filePath = it.getString("filePath")
      filePath?.let {
        val bm = getBitmap(filePath)

        bm?.let {
          val height = it.height
          // Compares bitmap pixel height with the view height. For example, a 2400px image in an
          // 1800px view uses FIT_CENTER to shrink it to fit, and a shorter image is pinned to the
          // top. If the view height is still 0 here, any non-empty bitmap takes the FIT_CENTER
          // branch.
          if (height > iv_pic_share.height) {
            iv_pic_share.scaleType = ImageView.ScaleType.FIT_CENTER
          } else {
            iv_pic_share.scaleType = ImageView.ScaleType.FIT_START
          }
          iv_pic_share.setImageBitmap(it)
          iv_pic_share.setOnClickListener { activity?.apply {
            finish()
            // Zero animations suppress the close transition.
            overridePendingTransition(0, 0)
          } }
        }
      }
    }
  }


}
