/*
 * Shows where the user's option-permission application stands and decides what the continue button
 * does next. On creation it asks the presenter for the upgrade process status. The success
 * callback stores that status in statusOpt and sets the button and content views to match.
 * Pressing continue either closes the activity or requests user info. The birthday in that user
 * info decides whether the flow moves on to OptStepInvestExpFragment.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.fragment_opt_step_status.*
import kotlinx.android.synthetic.main.fragment_opt_step_status.view.*

class OptStepStatusFragment : BaseOptStepFragment(), OptionUpgradeContract.View {
    // Last status from getUpgradeOptionProcessSuccess, read by submitNext. It is null both before
    // any response arrives and when the server reports no status, and submitNext treats both the
    // same way.
    private var statusOpt: String? = null

    // Server statuses are compared by exact string match. Any other value matches no branch in
    // either when block, so it changes nothing.
    companion object {
        private const val PENDING = "PENDING"
        private const val SUCCESS = "SUCCESS"
        private const val REJECTED = "REJECTED"
    }

    // Starts with setContinueButtonState(false, false). Only the status success callback later
    // passes true. The header image follows the day/night mode.
    override fun setData() {
        setContinueButtonState(false, false)
        setContinueButtonText(R.string.options_step_request_permission)

        val dd = if (DayNightModel.isNightMode()) R.mipmap.ic_opt_step_main_night else R.mipmap.ic_opt_step_main
        Glide.with(context).load(dd).into(requireView().iv_opt_step_status_gif)

    }

    // Loading starts here and is stopped by whichever upgrade-process callback answers.
    override  fun loadDataOnCreate() {
        presenter?.getUpgradeOptionProcess()
        startLoading()
    }

    // Reached after submitNext calls getUserInfo for a null or REJECTED status. For example, a
    // computed age of 20 with isMarsco false shows the blocking dialog. An age of 21, or isMarsco
    // true, passes OptStepInvestExpFragment to stepSuccess.
    override fun getUserInfoSuccess(result: JsonObject) {
        val userJson = result.getAsJsonObject("data")

        val birthday = userJson.get("birthday").asString
        if (TimeUtil.age(birthday) < 21 && !AuthModel.isMarsco()) {
            val explainDialog = BaseExplainDialog(context)
            explainDialog.setContent(getCompatString(R.string.options_step_age_tip))
            explainDialog.setBtnText(getCompatString(R.string.me_ok))
            explainDialog.setShowTitle(false)
            explainDialog.setCanCancel(false)
            // The dialog cannot be cancelled, so confirming is its only exit. Confirming closes
            // the whole activity, not just this step.
            explainDialog.setOnConfirm {
                activity?.let {
                    explainDialog.dismiss()
                    it.finish()
                }
            }
            explainDialog.show()
        } else
            stepSuccess(OptStepInvestExpFragment::class.java)
    }

    // Both failure callbacks reset the button with (false, false), end loading and show the server
    // message.
    override fun getUserInfoFail(msg: String) {
        setContinueButtonState(false, false)
        stopLoading()
        ToastUtil.showToast(msg)
    }

    // Each branch sets the button state, button text, content text and congratulations visibility
    // together, so a later status replaces all four.
    override fun getUpgradeOptionProcessSuccess(status: String?) {
        this.statusOpt = status
        stopLoading()

        if (status == null) {
            setContinueButtonState(true)
            setContinueButtonText(R.string.options_step_request_permission)

            tv_opt_step_status_content.text = getCompatString(R.string.options_step_view_tip)
            tv_opt_step_status_congratulations.visibility = View.INVISIBLE
        } else when (status) {
            // PENDING and SUCCESS render the same screen, and submitNext finishes the activity for
            // both.
            PENDING -> {
                setContinueButtonState(true)
                setContinueButtonText(R.string.me_ok)

                tv_opt_step_status_content.text = getCompatString(R.string.options_step_submit_tip)
                tv_opt_step_status_congratulations.visibility = View.VISIBLE
            }
            SUCCESS -> {
                setContinueButtonState(true)
                setContinueButtonText(R.string.me_ok)

                tv_opt_step_status_content.text = getCompatString(R.string.options_step_submit_tip)
                tv_opt_step_status_congratulations.visibility = View.VISIBLE
            }
            // For REJECTED with isMarsco true, the screen shows a request-again text and the
            // rejection message. Otherwise it looks the same as a null status.
            REJECTED -> if (AuthModel.isMarsco()) {
                setContinueButtonState(true)
                setContinueButtonText(R.string.options_step_request_permission_again)


                tv_opt_step_status_content.text = getCompatString(R.string.options_step_request_reject_content)
                tv_opt_step_status_congratulations.visibility = View.INVISIBLE
            } else {
                setContinueButtonState(true)
                setContinueButtonText(R.string.options_step_request_permission)

                tv_opt_step_status_content.text = getCompatString(R.string.options_step_view_tip)
                tv_opt_step_status_congratulations.visibility = View.INVISIBLE
            }
        }
    }

    override fun getUpgradeOptionProcessFail(msg: String) {
        setContinueButtonState(false, false)
        stopLoading()
        ToastUtil.showToast(msg)
    }

    // PENDING and SUCCESS close the activity. REJECTED and null fetch user info for the age check,
    // and an unrecognised status does nothing.
    override fun submitNext() {
        when (statusOpt) {
            SUCCESS -> activity?.finish()
            REJECTED -> presenter?.getUserInfo()
            PENDING -> activity?.finish()
            null -> presenter?.getUserInfo()
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.fragment_opt_step_status
    }
}
