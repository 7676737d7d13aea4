/*
 * Lists the legal agreements fetched by the presenter. Each agreement is shown as a title plus a
 * link built from agreementLink and the agreement's id, in a RecyclerView backed by a
 * MultiTypeAdapter. The request is made on create; success replaces the whole list, and failure
 * shows a toast. For isMarsco accounts, a successful load also sets a tip line whose trailing link
 * text opens formCenterLink.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.agreementLink
import com.quaroza.tigertradeintl.app.config.formCenterLink
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.AboutAgreementsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AgreementStatementContract
import com.quaroza.tigertradeintl.mvp.presenter.AgreementStatementPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AgreementStatementData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AgreementStatementViewBinder
import kotlinx.android.synthetic.main.activity_agreement_statement.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AgreementStatementActivity : BaseInjectActivity<AgreementStatementPresenter>(), AgreementStatementContract.View {

    /**
     * Assigned in initUI. Any success callback that arrives before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The same Items instance is handed to the adapter. Clearing and refilling it, then notifying,
     * refreshes the list without setting the items again.
     */
    private val dataItems = Items()

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_agreement_statement)
        initUI()
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // When presenter is null, no request is made and the list stays empty.
        presenter?.getAboutAgreements()
    }

    override fun initVariables() {
    }

    private fun initUI() {
        // back
        iv_agreement_statement_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // adapter
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(AgreementStatementData::class.java, AgreementStatementViewBinder())
        rv_agreement_statement.layoutManager = LinearLayoutManager(this)
        rv_agreement_statement.adapter = adapter
        (rv_agreement_statement.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Builds "tip, space, link text" and makes only the link text clickable and link-coloured,
     * with no underline.
     */
    private fun initFormCenter() {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getCompatString(R.string.about_agreement_statement_more_tips))
        val content = formCenterLink
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append(content)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.base_link_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                openHtmlActivity(this@AgreementStatementActivity, formCenterLink)
            }
        }, spannableStringBuilder.length - content.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_agreement_statement_tips.text = spannableStringBuilder
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // link would not respond.
        tv_agreement_statement_tips.movementMethod=LinkMovementMethod.getInstance()
    }

    override fun getAboutAgreementsSuccess(list: List<AboutAgreementsResponse.AboutAgreement>) {
        dataItems.clear()
        // Items keep the response order. Each URL is plain concatenation, so an id of 7 becomes
        // agreementLink followed by "7".
        dataItems.addAll(list.map { AgreementStatementData(it.title, agreementLink + it.id) })
        adapter.notifyDataSetChanged()
        // Each success builds a fresh SpannableStringBuilder and replaces the text, so repeated
        // loads never duplicate the tip.
        if (AuthModel.isMarsco()) {
            initFormCenter()
        }
    }

    override fun getAboutAgreementsFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
