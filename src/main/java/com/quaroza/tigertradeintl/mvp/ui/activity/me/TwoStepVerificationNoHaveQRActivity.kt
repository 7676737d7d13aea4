/*
 * Shows help for users who lost their QR code, centred on one TextView that mixes plain statements
 * with two tappable phrases. initUI appends five string resources, separated by spaces, into a
 * SpannableStringBuilder. Right after appending the second and fourth pieces it attaches a
 * ClickableSpan to exactly that piece. One link opens the in-app help center or the Intercom help
 * center depending on account state; the other starts an email composer. The back icon and the
 * button both just finish.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.IntercomModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHelpCenterActivity
import com.quaroza.tigertradeintl.widget.PopChatView

import timber.log.Timber

class TwoStepVerificationNoHaveQRActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_no_have_qr)

        initUI()
    }

    private fun initUI(){

        findViewById<ImageView>(R.id.iv_2_step_no_have_qr_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_2_step_have_no_qr).setOnClickListener {
            finish()
        }

        // Final text: one, space, two, space, three, space, four, space, five. Only two and four
        // are clickable.
        val actionSpan = SpannableStringBuilder()
        actionSpan.append(getCompatString(R.string.me_2_step_no_have_statement_one))

        val service = getCompatString(R.string.me_2_step_no_have_statement_two)
        actionSpan.append(" ")
        actionSpan.append(service)
        // The range is [length − service.length, length), taken just after appending, e.g. a
        // 10-char first statement and a 7-char service span 11 to 18. EXCLUSIVE_EXCLUSIVE keeps
        // later appends from widening the link.
        actionSpan.setSpan(object :ClickableSpan(){
            // The link is drawn in the link colour with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.base_link_color)
                ds.isUnderlineText= false
            }

            override fun onClick(widget: View) {
                // Only the state where isMarsco is false and isOpenAccount is true opens the
                // in-app help center plus the chat view. Every other result goes to Intercom.
                if(AuthModel.isMarsco() == false && AuthModel.isOpenAccount() == true ){
                    openHelpCenterActivity(this@TwoStepVerificationNoHaveQRActivity)
                    PopChatView.init(this@TwoStepVerificationNoHaveQRActivity)
                }else{
                    IntercomModel.openIntercomHelpCenter()
                }
            }
        },actionSpan.length-service.length,actionSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        actionSpan.append(" ")
        actionSpan.append(getCompatString(R.string.me_2_step_no_have_statement_three))
        actionSpan.append(" ")

        val feedback = getCompatString(R.string.me_2_step_no_have_statement_four)
        actionSpan.append(feedback)

        actionSpan.setSpan(object :ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.base_link_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // If no app handles a mailto SENDTO intent, startActivity throws. The user then
                // gets a failure toast instead of a crash.
                try {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:" + getString(R.string.me_feedback_customer_email))
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showToast(R.string.me_feedback_send_feedback_fail)
                    Timber.e(e)
                }
            }
        },actionSpan.length-feedback.length,actionSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        actionSpan.append(" ")
        actionSpan.append(getCompatString(R.string.me_2_step_no_have_statement_five))

        findViewById<TextView>(R.id.tv_2_step_no_have_qr_action).apply {
            text = actionSpan
            // LinkMovementMethod routes touches to ClickableSpan.onClick. Without it the links
            // would draw but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the colour block a pressed span would otherwise show.
            highlightColor = getCompatColor(R.color.colorTransparent)
        }

    }
}
