/*
 * Shows the authenticator QR code at the end of two-step setup. initVariables reads five extras
 * and uses an empty string for any that is missing. initUI then builds a TOTP URI from name, key
 * and uuid, draws it with createQRCode, and lets the user save that same bitmap through
 * ShareModel. The done button closes the screen, and first opens the ACH done screen with link
 * when process matches.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.graphics.Bitmap
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepEnableACHDoneActivity
import kotlinx.android.synthetic.main.activity_2_step_done.*

class TwoStepVerificationDoneActivity : BaseInjectActivity<IPresenter>() {

	private lateinit var name: String
	private lateinit var key: String
	private lateinit var uuid: String
	private lateinit var process: String
	private lateinit var link: String

	override fun initVariables() {
		name = intent.getStringExtra("name") ?: ""
		key = intent.getStringExtra("key") ?: ""
		uuid = intent.getStringExtra("uuid") ?: ""
		process = intent.getStringExtra("process") ?: ""
		link = intent.getStringExtra("link") ?: ""
	}

	override fun initViews(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_2_step_done)
		initUI()
	}

	private fun initUI() {

		vi_2_step_done_progress_view.setProgressPercent(1f)

		// TOTP provisioning URI for authenticator apps
		val text = String.format("otpauth://totp/Tiger%%20App:%s?secret=%s&uuid=%s", name, key, uuid)
		val bitmap = createQRCode(text)
		iv_2_step_done_qr_code.setImageBitmap(bitmap)

		iv_2_step_enable_done_back.setOnClickListener {
			finish()
		}

		tv_2_step_restore_save_screen.setOnClickListener {
			saveBitmap(bitmap)
		}

		btn_2_step_restore_done.setOnClickListener {
			// Any other process value, including the empty default, goes straight to finish().
			if (process == "ACHenableTwoStepVerification") {
				openTwoStepEnableACHDoneActivity(this, link)
			}
			finish()
		}
	}

	private fun createQRCode(text: String): Bitmap {
		var bitmap: Bitmap? = null

		val qrCodeWriter = MultiFormatWriter()
		try {
			// The size requested is dp2px(184f) on both sides. The pixel array is sized from the
			// matrix's own width and height.
			val bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, dp2px(184f), dp2px(184f))
			val width = bitMatrix.width
			val height = bitMatrix.height
			val pixels = IntArray(width * height)
			for (y in 0 until height) {
				for (x in 0 until width) {
					// Pixels are stored row by row, so cell (x, y) lands at y * width + x. Set
					// cells get one colour value and unset cells get the other.
					pixels[y * width + x] = if (bitMatrix.get(x, y)) -0x1000000 else -0x1
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
			bitmap!!.setPixels(pixels, 0, width, 0, 0, width, height)
		} catch (e: WriterException) {
			e.printStackTrace()
		} catch (e: IllegalArgumentException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return bitmap!!
	}

	private fun saveBitmap(bitmap: Bitmap) {
		ShareModel.saveBitmap(object : ShareModel.OnShareListener {
			override fun saveBitmapSuccess(filePath: String) {
				ShareModel.localSave(this@TwoStepVerificationDoneActivity, filePath)
			}

			// The msg from ShareModel is not shown; a fixed string resource is shown instead.
			override fun saveBitmapFail(msg: String) {
				ToastUtil.showToast(R.string.discover_save_failed)
			}
		}
				, bitmap, false)
	}
}
