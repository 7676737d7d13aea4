/*
 * Lets a user pick one or more feedback tags, type a message, attach up to four images from the
 * camera or album and optionally a crash log, then hands everything to an email app as one
 * multi-attachment message. The tag grid, the text watcher and the tag callback all lead to
 * updateBtnState. The shared imageUris list is redrawn by updateChooseImages after every add or
 * delete. Camera, album and mail requests carry the companion request codes and come back through
 * onActivityResult. The flag mailClientOpened is cleared in loadDataOnResume and set in onStop,
 * and it decides whether a returned mail request leads to the done page.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.OnPermissionListener
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.fileToUri
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getRealPathFromUri
import com.quaroza.tigertradeintl.app.utils.openAlbum
import com.quaroza.tigertradeintl.app.utils.requestPermission
import com.quaroza.tigertradeintl.app.utils.takePhoto
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openFeedbackDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.openImagePreviewActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FeedbackTag
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FeedbackTagsViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FeedbackTagsViewBinder.OnTagChooseListener
import com.quaroza.tigertradeintl.widget.CustomUncaughtExceptionHandler
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class FeedbackActivity : BaseInjectActivity<IPresenter>(), OnTagChooseListener {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Holds only FeedbackTag items, because updateBtnState and sendEmail cast each element without
     * a check; any other type added here would throw ClassCastException.
     */
    private val dataItems = Items()
    /**
     * Target Uri of the pending camera shot. It is set when takePhoto succeeds and read for
     * TAKE_PHOTO in onActivityResult, so it is saved and restored across recreation while the
     * camera is in front.
     */
    lateinit var imageUri: Uri
    // 标记是否已离开页面（打开过邮件客户端）
    private var mailClientOpened = false
    /**
     * Images chosen for attachment, in display order; a slot's index in updateChooseImages equals
     * its list index, which the delete callback relies on.
     */
    var imageUris = ArrayList<Uri>()

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_feedback)
        // Restores imageUri before the UI is built, so a TAKE_PHOTO result after recreation still
        // finds it; if nothing was saved the property stays uninitialized.
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }
        initUI()
    }

    private fun initUI() {
        updateChooseImages()
        initTagsView()
        updateBtnState()
        iv_feedback_back.setOnClickListener { finish() }
        et_feedback_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_feedback_count.text = s.toString().length.toString()
                updateBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        ll_feedback_upload_log.setOnClickListener { cb_feedback_upload_log.isChecked = !cb_feedback_upload_log.isChecked }
        btn_feedback_submit.setOnClickListener {
            // The button is already enabled once the text is non-empty, so this is a second gate:
            // 9 characters with a tag chosen shows the toast and sends nothing.
            if (et_feedback_edit.text.length < 10) {
                ToastUtil.showToast(getString(R.string.me_feedback_at_least_10_words))
                return@setOnClickListener

            }
            sendEmail()
        }
    }

    fun updateChooseImages() {
        ll_feedback_image_container.removeAllViews()
        // The inclusive range makes size + 1 slots: one per image plus a trailing add slot, so 2
        // images give indices 0 and 1 (pictures) and 2 (add). Slots at index 4 or above are built
        // but not attached, so with 4 images the add slot is gone and no more can be chosen.
        for (index in 0..imageUris.size) {
            //使用inflate函数动态加载图片项的Layout
            val imageView = View.inflate(this, R.layout.layout_feedback_image, null)
            imageView.setPadding(dp2px(15.0F), dp2px(15.0F), dp2px(0.0F), dp2px(0.0F))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (index < 4) { //使用addView函数进行动态添加view
                ll_feedback_image_container.addView(imageView, params)
            }
            val imv = imageView.findViewById<ImageView>(R.id.iv_layout_feedback_image)

            if (index != imageUris.size) {
                ImageLoader.loadImage(this,imageUris[index].toString(),imv)
            } else {
                imv.setImageResource(R.mipmap.ic_feedback_pic_add)
            }
            // With no images, the lone add slot shows the placeholder icon instead of the plus
            // icon.
            if (imageUris.size == 0) {
                imv.setImageResource(R.mipmap.ic_feedback_pic)
            }
            imageView.setOnClickListener {
                if (index < imageUris.size) {
                    // Removing by the captured index works because the whole row is rebuilt right
                    // after, which gives every remaining slot a fresh index.
                    openImagePreviewActivity(this, imageUris[index]) {
                        if (it.getBooleanExtra("delete", false)) {
                            imageUris.removeAt(index)
                            updateChooseImages()
                        }
                    }
                } else {
                    var dialog = BaseDialog(this)
                    dialog.setTitle(getString(R.string.me_feedback_select_image))
                    dialog.setContent(getString(R.string.me_feedback_select_image_ways))
                    dialog.setBtnLeftText(getString(R.string.me_feedback_take_photo))
                    dialog.setBtnRightText(getString(R.string.me_feedback_system_album))
                    // onCancel is wired to the take-photo action and onSuccess to the album,
                    // matching the left and right button labels set above.
                    dialog.onCancel = {
                        requestPermission(this,
                            object : OnPermissionListener {
                                override fun requestPermissionSuccess() {
                                    // If takePhoto returns null, the elvis returns early and any
                                    // earlier imageUri stays in place.
                                    imageUri = takePhoto(this@FeedbackActivity, TAKE_PHOTO) ?: return
                                }

                                override fun requestPermissionReject() {
                                    super.requestPermissionReject()
                                    ToastUtil.showToast("Please give permission before using TradeUP")
                                }

                                override fun requestPermissionFail() {
                                }
                            }, Manifest.permission.CAMERA)
                        dialog.dismiss()
                    }
                    dialog.onSuccess = {
                        requestPermission(this,
                            object : OnPermissionListener {
                                override fun requestPermissionSuccess() {
                                    // The chosen picture comes back as OPEN_ALBUM in
                                    // onActivityResult.
                                    openAlbum(this@FeedbackActivity, OPEN_ALBUM)
                                }

                                override fun requestPermissionReject() {
                                    super.requestPermissionReject()
                                    ToastUtil.showToast("Please give permission before using TradeUP")
                                }

                                override fun requestPermissionFail() {
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE)
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }
        }
    }

    private fun initTagsView() {
        // Nine tags, all unchosen at start; the three-column grid below lays them out in three
        // rows.
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_log_in), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_open_account), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_deposit), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_quotes), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_trade_account), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_news), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_promotion), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_activities), false))
        dataItems.add(FeedbackTag(getString(R.string.me_feedback_other), false))
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(FeedbackTag::class.java, FeedbackTagsViewBinder(this))
        rv_feedback_tags.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rv_feedback_tags.adapter = adapter
        (rv_feedback_tags.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun updateBtnState() {
        // True only when at least one tag is chosen and the text is non-empty; the text check sits
        // inside the lambda, so it is repeated for each tag but always gives the same answer.
        var shouldEnable = dataItems.any { (it as FeedbackTag).isChoose && et_feedback_edit.text.isNotEmpty() }
        btn_feedback_submit.isEnabled = shouldEnable
        if (shouldEnable) {
            btn_feedback_submit.alpha = 1F
        } else {
            btn_feedback_submit.alpha = 0.5F
        }
    }

    /**
     * Callback for FeedbackTagsViewBinder, which is given this activity as its listener, so each
     * tag toggle re-evaluates the submit button.
     */
    override fun updateTagState() {
        updateBtnState()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        mailClientOpened = false
    }

    override fun onStop() {
        super.onStop()
        // Set whenever another screen, such as the mail app, fully covers this page.
        // onActivityResult runs before onResume, so the SEND_EMAIL result sees the value set here.
        mailClientOpened = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because the property is lateinit and stays unset until a photo is requested.
        if (::imageUri.isInitialized) outState.putParcelable("imageUri", imageUri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TAKE_PHOTO and OPEN_ALBUM go on only with RESULT_OK, while SEND_EMAIL goes on with any
        // result code.
        if (resultCode == Activity.RESULT_OK || requestCode == SEND_EMAIL) {
            when (requestCode) {
                TAKE_PHOTO -> {
                    // The picture is taken from imageUri as set by takePhoto, so the returned
                    // Intent is not read.
                    imageUris.add(imageUri)
                    updateChooseImages()
                }
                OPEN_ALBUM -> {
                    if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            // Only picks whose Uri resolves to a file path are accepted; a null
                            // path drops the pick without a message.
                            val picturePath = getRealPathFromUri(this, uri)
                            if (picturePath != null) {
                                // The content Uri that was returned is stored here.
                                imageUris.add(uri)
                                updateChooseImages()
                            }
                        }
                    }
                }
                // Reached with any result code, because mail apps often report a cancelled result.
                SEND_EMAIL -> {
                    // 只有打开过邮件客户端才跳转至反馈完成页
                    if (mailClientOpened) {
                        openFeedbackDoneActivity(this)
                        finish()
                    }
                }
            }
        }
    }

    private fun sendEmail() {
        // The subject is the device model, the Android release and the app version, each in
        // brackets, followed by the localized title, as in [model][release][version]title.
        val subject = "[${Build.MODEL}][${Build.VERSION.RELEASE}][${getAppVersionName()}]${getString(R.string.me_feedback_custom_feedback)}"
        val content: String
        val builder = StringBuilder()
        // Each chosen tag label is followed by a comma, so chosen tags A and C give "A,C,".
        dataItems.forEach {
            it as FeedbackTag
            if (it.isChoose) {
                builder.append(it.text + ",")
            }
        }
        content = getString(R.string.me_feedback_tags) + builder.toString() + "\n" +
                getString(R.string.me_feedback_feedback) + et_feedback_edit.text + "\n" +
                getString(R.string.me_feedback_uuid) + AuthModel.UUID
        // This local copy shadows the field, so the crash log is attached to this mail only and
        // never appears in the on-screen image row.
        val imageUris = ArrayList<Uri>()
        imageUris.addAll(this.imageUris)
        // The log is attached only when the box is ticked and a crash file exists; otherwise the
        // mail carries just the chosen images.
        if (cb_feedback_upload_log.isChecked && CustomUncaughtExceptionHandler.crashFileExists()) {
            imageUris.add(fileToUri(this, File(CustomUncaughtExceptionHandler.getCrashFilePath())))
        }
        try {
            // The mailto selector limits the apps that can resolve the intent to email clients,
            // while the outer ACTION_SEND_MULTIPLE intent carries the recipient, subject, body and
            // attachments.
            val intent = Intent("android.intent.action.SENDTO")
            intent.data = Uri.parse("mailto:")
            val it = Intent(Intent.ACTION_SEND_MULTIPLE)
            val tos = arrayOf(getString(R.string.me_feedback_customer_email))
            it.putExtra(Intent.EXTRA_EMAIL, tos)
            it.putExtra(Intent.EXTRA_SUBJECT, subject)
            it.putExtra(Intent.EXTRA_TEXT, content)
            it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            // Lets the receiving app open the content Uris listed in EXTRA_STREAM.
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            it.selector = intent
            // Started for a result so that SEND_EMAIL returns here; the done page opens only if
            // another screen covered this page in the meantime.
            startActivityForResult(it, SEND_EMAIL)

        } catch (e: Exception) {
            // Reached when the launch throws, for example ActivityNotFoundException when no
            // installed app handles the intent.
            ToastUtil.showToast(R.string.me_feedback_send_feedback_fail)
            Timber.e(e)
        }
    }

    companion object {
        /**
         * Request codes that route results in onActivityResult; they must stay distinct from each
         * other.
         */
        private const val TAKE_PHOTO = 101
        private const val OPEN_ALBUM = 102
        private const val SEND_EMAIL = 103
    }
}
