/*
 * Shows an account-opening guide whose layout and main action follow the account's opening
 * progress, as reported through the presenter. Data arrives in a chain: the availability fetch
 * stores a clearing value, which triggers the process fetch. The process result is kept in
 * oaProgress. For AUDITING or OPENED it triggers one more fetch (pending deposit or fund record)
 * before rendering; any other result renders at once. updateAccountStatus is the single render
 * path and hands OPENED sub-states to updateOpenedAccountStatus, while the click handlers set in
 * initUI read the same fields at click time, so they act on the latest fetched state.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ACHDepositLink
import com.quaroza.tigertradeintl.app.config.OA_ACCOUNT_CLEARING
import com.quaroza.tigertradeintl.app.config.accountsLink
import com.quaroza.tigertradeintl.app.config.transferHistoryLink
import com.quaroza.tigertradeintl.app.config.transferLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.HomeModel
import com.quaroza.tigertradeintl.app.model.OpenAccountModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OaActivityContent
import com.quaroza.tigertradeintl.http.data.response.OaActivityData
import com.quaroza.tigertradeintl.http.data.response.OaProcess
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.OpenAccountGuideContract
import com.quaroza.tigertradeintl.mvp.presenter.OpenAccountGuidePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import java.util.Locale

/**
 * Implements the contract's view callbacks. Each success callback stores its result in a field and
 * re-renders. Each failure callback either toasts or re-renders with whatever was stored before.
 */
class OpenAccountGuideFragment : BaseInjectFragment<OpenAccountGuidePresenter>(),
    OpenAccountGuideContract.View {

    private var oaActivityData: OaActivityData? = null
    /**
     * Promotional content for the OPENED_ONLY sub-state. When it is null or its activity_status is
     * not true, updateOpenedAccountStatus shows the plain opened layout instead.
     */
    private var fundActivityInfoData: OaActivityContent? = null
    /**
     * Three states: null means the pending-deposit call has not answered or failed, true means a
     * deposit is pending, and false means none is pending. The render and click paths both compare
     * against true, so null is handled like false.
     */
    private var havePendingDeposit: Boolean? = null
    /**
     * Fund record sub-status, expected to be one of the OPENED_* constants, and read only when the
     * process status is OPENED. A failed fetch leaves the previous value in place.
     */
    private var fundRecordStatus: String? = null
    /**
     * Latest process result. Both updateAccountStatus and the main button's click handler read
     * status.status from it. While it is null (before any answer), both fall through their when
     * blocks without changing anything.
     */
    private var oaProgress: OaProcess? = null

    /**
     * Layout that holds every view this fragment looks up with requireView().findViewById.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_open_account_guide
    }

    /**
     * Wires the two buttons once. Their handlers read the fields at click time rather than
     * capturing them, so later fetches change what a click does without registering the listeners
     * again.
     */
    override fun initUI() {

        requireView().findViewById<Button>(R.id.btn_open_account_try_paper)
            .setOnClickListener {
                // If the default paper account is already open and the host is not HomeActivity,
                // the handler posts a page-switch event with index 2 and finishes the host. Inside
                // HomeActivity the same click does nothing. If no default paper account is open,
                // the paper account guide is opened instead.
                if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                    if (activity !is HomeActivity) {
                        HomeModel.sendEvent("HOME_UPDATE_PAGE", 2)
                        activity?.finish()
                    }
                } else {
                    openPaperAccountGuideActivity(context)
                }
            }

        requireView().findViewById<Button>(R.id.btn_open_account)
            .setOnClickListener {

                // For the matching clearing, the action follows the process status. A null status,
                // ACTIVATING or CLOSED matches no branch, so the click does nothing for them.
                if (isMarscoUser()) {
                    when (oaProgress?.status?.status) {
                        OPENED -> {
                            // deposit
                            AuthModel.gotoDeposit(context)

                        }
                        UNACCOUNT -> {
                            // open account
                            FlutterModel.gotoOpenAccount(context)
                            FirebaseAnalyticsModel.logEvent("openacc_openacc")
                        }

                        AUDITING -> {
                            // Anything but a known pending deposit opens the ACH deposit page,
                            // matching the undeposited layout that the render shows.
                            if (havePendingDeposit != true) {
                                openHtmlActivity(context, ACHDepositLink)
                            }

                        }

                        // INVALID and FUNDED both open the link carried in the status object. If
                        // oaProgress is null, the run block is skipped and nothing opens.
                        INVALID, FUNDED -> {
                            oaProgress
                                ?.run {
                                    openHtmlActivity(context, this.status.link)
                                }
                        }
                    }
                } else {
                    // Any other clearing gets a dialog whose text is the not-supported string
                    // formatted with accountsLink. Confirming opens accountsLink and then
                    // dismisses the dialog, which is shown through safeShow with the fragment's
                    // context.
                    BaseDialog(context).run {
                        setContent(
                            String.format(
                                getCompatString(R.string.oa_ib_not_support_tips),
                                accountsLink
                            )
                        )
                        setBtnRightText(getCompatString(R.string.sign_confirm))
                        setOnSuccess {
                            openHtmlActivity(context, accountsLink)
                            dismiss()
                        }
                        safeShow(this@OpenAccountGuideFragment.context)
                    }
                }
            }
    }

    /**
     * Starts the fetch chain: getAvailableInfo answers into getAvailableInfoSuccess or
     * getAvailableInfoFail, and both of those call getProcess.
     */
    override fun loadDataOnCreate() {
        presenter?.getAvailableInfo()
    }

    /**
     * Runs on every resume, so the trusted-person dialog keeps reappearing until one of its
     * buttons clears the shared flag.
     */
    override fun loadDataOnResume() {
        showAddTrustedPersonDialog()
    }

    /**
     * Re-runs the whole chain each time the fragment becomes visible, so a status change made
     * elsewhere shows up here without recreating the fragment.
     */
    override fun onVisible() {
        presenter?.getAvailableInfo()
    }

    /**
     * The flag lives in OpenAccountModel and is shared beyond this fragment. Both buttons set it
     * to false before doing anything else, so the dialog appears once per time the flag is raised.
     * It is shown with show() directly rather than safeShow.
     */
    private fun showAddTrustedPersonDialog() {
        if (OpenAccountModel.isAddTrustedPersonDialog) {
            BaseDialog(context).run {
                setTitle(getCompatString(R.string.me_trusted_contact_person_add))
                setContent(getCompatString(R.string.me_trusted_contact_person_add_dialog_content))
                setBtnLeftText(getCompatString(R.string.me_trusted_contact_person_add_dialog_not_now))
                setBtnRightText(getCompatString(R.string.me_trusted_contact_person_add_dialog_ok))
                setOnCancel {
                    OpenAccountModel.isAddTrustedPersonDialog = false
                    dismiss()
                }
                setOnSuccess {
                    OpenAccountModel.isAddTrustedPersonDialog = false
                    dismiss()
                    openTrustedContactPersonActivity(context)
                }
                show()
            }
        }
    }

    /**
     * Renders the not-yet-opened layout: the "before" panel with its static activity card, an
     * enabled open button, and the try-paper frame only when no default paper account is open.
     * Used for UNACCOUNT and for every user whose clearing does not match.
     */
    private fun unaccountStatus() {
        // 未开户
        requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
            .visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
            .visibility = View.GONE
        // 开户
        requireView().findViewById<Button>(R.id.btn_open_account)
            .isEnabled = true
        // 试用模拟盘
        requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
            .visibility = if (PaperAccountModel.isOpenDefaultPaperAccount()) View.GONE else View.VISIBLE
        // 活动
        requireView().findViewById<ImageView>(R.id.iv_open_account_guide)
            .setImageResource(R.mipmap.ic_oa_status_activity)
        // group_activity and group_un_activity are alternatives inside the "before" panel. This
        // path shows the static one, while the OPENED_ONLY promo path flips them the other way.
        requireView().findViewById<Group>(R.id.group_activity).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.group_un_activity)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.iv_open_account_guide_title)
            .text = getCompatString(R.string.oa_guide_activity_title1)
    }

    /**
     * Single render entry for every callback. Only the refresh container, the main action frame,
     * its label and the transfer-positions frame are reset here. Every other view property keeps
     * whatever the last branch set, so a branch that relies on a property must set it itself.
     */
    private fun updateAccountStatus() {
        // findViewById returns null when the inflated layout lacks this container; in that case
        // the whole render is skipped.
        if (requireView().findViewById<FrameLayout>(R.id.fl_base_refresh_container) == null) {
            return
        }

        // Hides the loading container and shows the action frame. CLOSED and the pending-deposit
        // AUDITING branch hide the action frame again below.
        requireView().findViewById<FrameLayout>(R.id.fl_base_refresh_container)
            .visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_open_account)
            .visibility = View.VISIBLE

        // Default label taken from the server-supplied button text. Branches that need their own
        // label overwrite it afterwards.
        requireView().findViewById<TextView>(R.id.tv_open_account).text =
            oaProgress?.status?.btn_text
        requireView().findViewById<FrameLayout>(R.id.fl_open_account_transfer_positions)
            .visibility = View.GONE

        // Clearings other than the matching one always see the opening layout with a fixed label,
        // whatever status was fetched.
        if (!isMarscoUser()) {
            requireView().findViewById<TextView>(R.id.tv_open_account).text =
                getCompatString(R.string.oa_entrance_openAcc_btn)
            unaccountStatus()
            return
        }

        // Branches on the process status. Unlisted values, including null, leave the view as it
        // was after the reset above.
        when (oaProgress?.status?.status) {
            UNACCOUNT -> {
                unaccountStatus()
            }
            // getProcessSuccess defers OPENED until the fund record answers, so this normally runs
            // with fundRecordStatus already set.
            OPENED -> {
                updateOpenedAccountStatus()

            }
            // ACTIVATING shows the status panel with a disabled button. It reuses the auditing
            // title together with the activating content.
            ACTIVATING -> {
                // status 激活中
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE
                // 开户
                requireView().findViewById<Button>(R.id.btn_open_account)
                    .isEnabled = false
                // 试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility =
                    if (PaperAccountModel.isOpenDefaultPaperAccount()) View.GONE else View.VISIBLE

                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_activate)

                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_auditing_title)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    getCompatString(R.string.oa_activating_content)
            }
            // A pending deposit hides the action frame, gives the try-paper button the main button
            // style, and adds a funding-history link to the text. Otherwise the user is prompted
            // to deposit and try-paper is hidden.
            AUDITING -> {
                if (havePendingDeposit == true) {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                        .visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content)
                        .setTextColor(getCompatColor(R.color.base_third_text))

                    // 开户
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account).visibility =
                        View.GONE

                    // 试用模拟盘
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                        .visibility =
                        if (PaperAccountModel.isOpenDefaultPaperAccount()) View.GONE else View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_open_account_try_paper)
                        .background = getDrawable(R.drawable.base_btn)
                    requireView().findViewById<TextView>(R.id.tv_open_account_try_paper)
                        .setTextViewDrawable(R.mipmap.ic_oa_try_paper_trading, 0, dp2px(5f))
                    requireView().findViewById<TextView>(R.id.tv_open_account_try_paper)
                        .setTextColor(getCompatColor(R.color.base_btn_text))

                    requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                        .setImageResource(R.mipmap.ic_oa_status_auditing)

                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                        getCompatString(R.string.oa_auditing_title)
                    // The text is the auditing content, a blank line, and the deposited note,
                    // followed by a space and a funding-history link. For example, 10 content
                    // chars plus "\n\n" make 12; a 20-char note then ends at 32, so the first span
                    // covers 12..32.
                    val spanBuilder = SpannableStringBuilder()
                    spanBuilder.append(getString(R.string.oa_auditing_content))
                    spanBuilder.append("\n\n")
                    val subText = getString(R.string.oa_auditing_content_deposited)
                    spanBuilder.append(subText)
                    // The span range is computed right after appending, so it covers exactly the
                    // note. This span only recolours the note and removes its underline.
                    spanBuilder.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = getCompatColor(R.color.base_main_text)
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                        }

                    }, spanBuilder.length - subText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, the note's span does not grow over the space
                    // and link appended here. The link gets its own span over just the last
                    // subLinkText.length chars.
                    val subLinkText = getString(R.string.oa_funded_transactions)
                    spanBuilder.append(" ")
                    spanBuilder.append(subLinkText)
                    spanBuilder.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = getCompatColor(R.color.base_link_color)
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            // The link target is read from DBUtil under a fixed key at the moment
                            // of the click, not when the text is built.
                            openHtmlActivity(context, DBUtil.getString("DEVICE_FUNDING_HISTORY"))
                        }

                    }, spanBuilder.length - subLinkText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                        spanBuilder
                    // LinkMovementMethod is what routes taps to ClickableSpan.onClick. Without it
                    // the link text would render but not respond.
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).movementMethod =
                        LinkMovementMethod.getInstance()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                        .visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content)
                        .setTextColor(getCompatColor(R.color.base_third_text))

                    // Enabled with the fund-now label. Its click lands in the AUDITING branch of
                    // initUI, which opens the ACH deposit link in this not-pending case.
                    requireView().findViewById<Button>(R.id.btn_open_account).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_open_account).text =
                        getCompatString(R.string.oa_fund_your_account_now)
                    requireView().findViewById<TextView>(R.id.tv_open_account)
                        .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))
                    //试用模拟盘
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                        .visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                        .setImageResource(R.mipmap.ic_oa_status_auditing)
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                        getCompatString(R.string.oa_auditing_title)

                    // Same structure as the pending text, but with the undeposited note and no
                    // link. The single span runs from just after the blank line to the end.
                    val spanBuilder = SpannableStringBuilder()
                    spanBuilder.append(getString(R.string.oa_auditing_content))
                    spanBuilder.append("\n\n")
                    val subText = getString(R.string.oa_auditing_content_undeposit)
                    spanBuilder.append(subText)
                    spanBuilder.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = getCompatColor(R.color.base_main_text)
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                        }

                    }, spanBuilder.length - subText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                        spanBuilder
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).movementMethod =
                        LinkMovementMethod.getInstance()
                }

            }
            // INVALID enables the button, whose click opens status.link. is_link chooses which
            // content string explains the state.
            INVALID -> {
                // status 开户无效
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content)
                    .setTextColor(getCompatColor(R.color.base_third_text))

                // 开户
                requireView().findViewById<Button>(R.id.btn_open_account)
                    .isEnabled = true

                //试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_invalid)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_invalid_title)

                // Compared against true, so both null and false pick the invalid content.
                if (this.oaProgress?.is_link == true) {
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                        getCompatString(R.string.oa_link_content)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                        getCompatString(R.string.oa_invalid_content)
                }
            }
            // FUNDED shows the funded panel with the button disabled. Try-paper is shown only when
            // no default paper account is open.
            FUNDED -> {
                // status 存款中
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE

                // 开户
                requireView().findViewById<Button>(R.id.btn_open_account)
                    .isEnabled = false

                //试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility =
                    if (PaperAccountModel.isOpenDefaultPaperAccount()) View.GONE else View.VISIBLE

                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_funded)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_funded_title)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    getCompatString(R.string.oa_funded_content)
            }
            // CLOSED hides the action frame and reuses the invalid title with the closed content.
            // The try-paper frame is not touched in this branch.
            CLOSED -> {
                // status 账户关闭
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE

                // 开户
                requireView().findViewById<FrameLayout>(R.id.fl_open_account).visibility =
                    View.GONE

                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_closed)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_invalid_title)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    getCompatString(R.string.oa_closed_content)
            }
            else -> {

            }
        }
    }

    /**
     * Renders OPENED by fund record sub-status. A null or unknown fundRecordStatus changes nothing
     * beyond the reset in updateAccountStatus. Every listed branch enables the button, and for
     * OPENED its click goes to AuthModel.gotoDeposit.
     */
    private fun updateOpenedAccountStatus() {
        when (fundRecordStatus) {
            OPENED_ONLY -> {
                // A promo is shown only when fundActivityInfoData exists and activity_status is
                // exactly true. This reuses the "before" panel with the remote card in place of
                // the status panel.
                if (fundActivityInfoData?.activity_status == true) {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                        .visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                        .visibility = View.GONE
                    // 存款
                    requireView().findViewById<Button>(R.id.btn_open_account).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_open_account).text =
                        getCompatString(R.string.oa_deposit_now)
                    requireView().findViewById<TextView>(R.id.tv_open_account)
                        .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))
                    //试用模拟盘
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                        .visibility = View.GONE

                    //转仓 fl_open_account_transfer_positions
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account_transfer_positions).visibility =
                        View.VISIBLE
                    // The listener is set again on every render; setOnClickListener replaces the
                    // previous one, so repeated renders do not stack handlers.
                    requireView().findViewById<Button>(R.id.btn_open_account_transfer_positions)
                        .setOnClickListener {
                            openHtmlActivity(context, transferLink)
                        }
                    //活动
                    requireView().findViewById<Group>(R.id.group_activity)
                        .visibility = View.GONE
                    requireView().findViewById<Group>(R.id.group_un_activity)
                        .visibility = View.VISIBLE
                    // Picks the black image variant in night mode and the white one otherwise.
                    // See-details opens skip_url from this same content object.
                    fundActivityInfoData?.run {
                        val imageUrl =
                            if (DayNightModel.isNightMode())
                                this.image_url_black
                            else
                                this.image_url_white
                        ImageLoader.loadImage(
                            context,
                            imageUrl,
                            requireView().findViewById(R.id.iv_open_account_guide)
                        )
                        requireView().findViewById<TextView>(R.id.iv_open_account_guide_title).text =
                            this.title
                        requireView().findViewById<TextView>(R.id.iv_open_account_guide_content).text =
                            this.content
                        requireView().findViewById<TextView>(R.id.iv_open_account_guide_see_details)
                            .setOnClickListener {
                                openHtmlActivity(context, this.skip_url)
                            }
                    }
                } else {
                    // 开户成功
                    requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                        .visibility = View.GONE
                    // Without a promo, the status panel shows the opened image, title and content
                    // with a deposit label. Title and content gravity are centred here and stay
                    // centred on later renders, since no other branch sets gravity.
                    requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                        .visibility = View.VISIBLE
                    // 开户成功
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).gravity =
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).gravity =
                        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    requireView().findViewById<Button>(R.id.btn_open_account).isEnabled =
                        true
                    // 存款
                    requireView().findViewById<TextView>(R.id.tv_open_account).text =
                        getCompatString(R.string.oa_deposit_now)
                    requireView().findViewById<TextView>(R.id.tv_open_account)
                        .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))
                    //转仓 fl_open_account_transfer_positions
                    requireView().findViewById<FrameLayout>(R.id.fl_open_account_transfer_positions).visibility =
                        View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_open_account_transfer_positions)
                        .setOnClickListener {
                            openHtmlActivity(context, transferLink)

                        }
                    // status 开户成功
                    requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                        .setImageResource(R.mipmap.ic_oa_status_opened)
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title)
                        .text = getCompatString(R.string.oa_opened_title)
                    requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content)
                        .text = getCompatString(R.string.oa_opened_content)
                }

            }
            // A deposit is processing. The label invites another deposit, the text ends with a
            // funding-history link, and the transfer-positions frame stays offered.
            OPENED_FUNDING -> {
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE
                // 存款
                requireView().findViewById<Button>(R.id.btn_open_account).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_open_account).text =
                    getCompatString(R.string.oa_funded_start_another_deposit)
                requireView().findViewById<TextView>(R.id.tv_open_account)
                    .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))

                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title)
                    .text = getCompatString(R.string.oa_funded_title)

                //试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_funded)

                // Processing text, a blank line, the check prompt, a space, then the link. The
                // span starts at length minus fundingText.length, so with a builder of 50 chars
                // and a 12-char link it covers 38..50.
                val spanBuilder = SpannableStringBuilder()
                spanBuilder.append(getString(R.string.oa_processing_deposit))
                spanBuilder.append("\n\n")
                spanBuilder.append(getString(R.string.oa_check_and_view_for_deposit_processing))
                val fundingText = getString(R.string.oa_funded_transactions)
                spanBuilder.append(" ")
                spanBuilder.append(fundingText)
                spanBuilder.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        openHtmlActivity(context, DBUtil.getString("DEVICE_FUNDING_HISTORY"))
                    }

                }, spanBuilder.length - fundingText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    spanBuilder
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).movementMethod =
                    LinkMovementMethod.getInstance()
                //转仓 fl_open_account_transfer_positions
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_transfer_positions).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_open_account_transfer_positions)
                    .setOnClickListener {
                        openHtmlActivity(context, transferLink)

                    }
            }
            // A transfer is in progress. The text links to transferHistoryLink, and the
            // transfer-positions frame stays hidden from the reset.
            OPENED_TRANSFERING -> {
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE
                // 存款
                requireView().findViewById<Button>(R.id.btn_open_account).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_open_account).text =
                    getCompatString(R.string.oa_deposit_now)
                requireView().findViewById<TextView>(R.id.tv_open_account)
                    .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))

                //试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_transfering)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_transfer_processing)

                val spanBuilder = SpannableStringBuilder()
                spanBuilder.append(getString(R.string.oa_processing_account_transfer))
                spanBuilder.append("\n\n")
                spanBuilder.append(getString(R.string.oa_check_and_view_the))
                val historyText = getString(R.string.oa_transfer_history)
                spanBuilder.append(" ")
                spanBuilder.append(historyText)
                spanBuilder.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        openHtmlActivity(context, transferHistoryLink)
                    }

                }, spanBuilder.length - historyText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    spanBuilder
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            // Both a deposit and a transfer are in progress, so the text carries two links:
            // funding history first, then transfer history.
            OPENED_FUNDING_TRANSFERING -> {
                requireView().findViewById<ConstraintLayout>(R.id.ll_open_account_guide_before)
                    .visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_open_account_guide_after)
                    .visibility = View.VISIBLE
                // 存款
                requireView().findViewById<Button>(R.id.btn_open_account).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_open_account).text =
                    getCompatString(R.string.oa_funded_start_another_deposit)
                requireView().findViewById<TextView>(R.id.tv_open_account)
                    .setTextViewDrawable(R.mipmap.ic_oa_deposit_now, 0, dp2px(5f))

                //试用模拟盘
                requireView().findViewById<FrameLayout>(R.id.fl_open_account_try_paper)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_open_account_guide_status)
                    .setImageResource(R.mipmap.ic_oa_status_transfering)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_title).text =
                    getCompatString(R.string.oa_deposit_account_transfer_processing)

                val spanBuilder = SpannableStringBuilder()
                spanBuilder.append(getString(R.string.oa_processing_deposit_account_transfer))
                spanBuilder.append("\n\n")
                spanBuilder.append(getString(R.string.oa_check_and_view_for_deposit_processing))

                val fundingText = getString(R.string.oa_funded_transactions)
                spanBuilder.append(" ")
                spanBuilder.append(fundingText)
                spanBuilder.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        openHtmlActivity(context, DBUtil.getString("DEVICE_FUNDING_HISTORY"))
                    }

                }, spanBuilder.length - fundingText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Appended after the first span is set. Because spans are EXCLUSIVE_EXCLUSIVE,
                // this text and the second link fall outside it. With the builder at 40 and a
                // 3-char oa_and, the length reaches 45 before the history text, so a 15-char
                // history link spans 45..60.
                spanBuilder.append(" ")
                spanBuilder.append(getString(R.string.oa_and))

                val historyText = getString(R.string.oa_transfer_history)
                spanBuilder.append(" ")
                spanBuilder.append(historyText)
                spanBuilder.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        openHtmlActivity(context, transferHistoryLink)
                    }

                }, spanBuilder.length - historyText.length, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).text =
                    spanBuilder
                requireView().findViewById<TextView>(R.id.tv_open_account_guide_status_content).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            else -> {

            }
        }
    }

    /**
     * Reads the stored clearing. Lowercasing with Locale.US keeps the comparison independent of
     * the device locale. A missing value gives null, which is not equal, so the result is false.
     */
    private fun isMarscoUser(): Boolean {
        return DBUtil.getString(OA_ACCOUNT_CLEARING)?.lowercase(Locale.US) == "marsco"
    }

    /**
     * Stores the result before branching, so a later callback renders with it. For the matching
     * clearing, AUDITING and OPENED wait for one more fetch whose callbacks render; every other
     * status renders now.
     */
    override fun getProcessSuccess(result: OaProcess) {
        oaProgress = result
        if (!isMarscoUser()) {
            updateAccountStatus()
            return
        }
        when (result.status.status) {
            AUDITING -> {
                presenter?.havePendingDeposit()
            }
            OPENED -> {
                presenter?.getFundRecord(AuthModel.customerID)
            }
            else -> {
                updateAccountStatus()
            }
        }
    }

    /**
     * Only toasts; the view stays as it was last rendered.
     */
    override fun getProcessFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Stores the answer so both the render and the AUDITING click path see it, then re-renders.
     */
    override fun havePendingDepositSuccess(havePendingDeposit: Boolean) {
        this.havePendingDeposit = havePendingDeposit
        updateAccountStatus()

    }

    /**
     * Re-renders without touching havePendingDeposit, so the value from an earlier answer, or
     * null, decides the AUDITING layout.
     */
    override fun havePendingDepositFail(msg: String) {
        updateAccountStatus()
    }

    /**
     * Stores the response and re-renders; the render paths read oaProgress and the other fields
     * rather than this response.
     */
    override fun getOaActivityInfoSuccess(response: OaActivityData?) {
        oaActivityData = response
        updateAccountStatus()
    }

    override fun getOaActivityInfoFail(msg: String) {
        updateAccountStatus()
    }

    /**
     * Stores the sub-status that updateOpenedAccountStatus switches on, then re-renders.
     */
    override fun getFundRecordSuccess(status: String) {
        this.fundRecordStatus = status
        updateAccountStatus()
    }

    /**
     * Only toasts, so an OPENED account whose fund record fetch fails is not re-rendered by this
     * call.
     */
    override fun getFundRecordFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * A null response is stored as well, which sends OPENED_ONLY to the plain opened layout on
     * this render.
     */
    override fun getFundActivityInfoSuccess(response: OaActivityContent?) {
        this.fundActivityInfoData = response
        updateAccountStatus()
    }

    override fun getFundActivityInfoFail(msg: String) {
        updateAccountStatus()
    }

    /**
     * The clearing is persisted before getProcess, so isMarscoUser, which reads DBUtil, sees it
     * when the process callback arrives.
     */
    override fun getAvailableInfoSuccess(clearing: String) {
        DBUtil.put(OA_ACCOUNT_CLEARING, clearing)
        presenter?.getProcess()
    }

    /**
     * Failure stores the same literal that isMarscoUser checks, so an unanswered availability call
     * is treated as the matching clearing.
     */
    override fun getAvailableInfoFail(msg: String) {
        DBUtil.put(OA_ACCOUNT_CLEARING, "marsco")
        presenter?.getProcess()
    }

    /**
     * Fetches the process again so the view follows the status that results from activation.
     */
    override fun activateAccountSuccess() {
        presenter?.getProcess()
    }

    override fun activateAccountFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * The first group holds process statuses compared against status.status. The OPENED_* values
     * are sub-statuses compared against fundRecordStatus.
     */
    companion object {
        const val UNACCOUNT = "UNACCOUNT"
        const val ACTIVATING = "ACTIVATING"
        const val AUDITING = "AUDITING"
        const val OPENED = "OPENED"
        const val INVALID = "INVALID"
        const val FUNDED = "FUNDED"
        const val CLOSED = "CLOSED"
        const val OPENED_TRANSFERING = "OPENED_TRANSFERING"
        const val OPENED_ONLY = "OPENED_ONLY"
        const val OPENED_FUNDING = "OPENED_FUNDING"
        const val OPENED_FUNDING_TRANSFERING = "OPENED_FUNDING_TRANSFERING"
        const val CONTINUE = "CONTINUE"
    }

}
