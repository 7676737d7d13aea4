/*
 * Shows a single image from the "imageUri" extra and tells the caller whether the user asked to
 * delete it. Back closes without setting a result, while delete returns RESULT_OK with a "delete"
 * extra of true.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import kotlinx.android.synthetic.main.activity_image_preview.*

class ImagePreviewActivity : BaseInjectActivity<IPresenter>() {
    private lateinit var imageUri: String

    override fun initVariables() {
        imageUri = intent.getStringExtra("imageUri")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_image_preview)
        initUI()
    }

    private fun initUI() {
        iv_image_preview_back.setOnClickListener {
            finish()
        }
        ImageLoader.loadImage(this, imageUri, iv_image_preview_show)
        // Callers should read the "delete" extra only on RESULT_OK; a back press leaves Android's
        // default canceled result.
        iv_image_preview_delete.setOnClickListener {
            val intent = Intent()
            intent.putExtra("delete", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
