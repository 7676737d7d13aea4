/*
 * Collects the number of dependents and marital status for one step of a multi-step form, using
 * two hint spinners. setData binds the spinners and starts loading. loadAllInputs keeps saved
 * positions in fields and asks the presenter for user info, and the success callback applies those
 * positions. Every selection clears empty-field highlighting and re-evaluates the continue button.
 * saveAllInputs writes the chosen positions back into the form, while submitNext either highlights
 * unselected spinners or moves on, sharing the isEmpty flag with the selection handlers.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.view.View
import android.widget.AdapterView
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.widget.openaccount.HintSpinner

class OptStepFamilyStatusFragment : BaseOptStepFragment(), OptionUpgradeContract.View {
    /**
     * Set by setSpinnerEmptyView when a submit finds an unselected spinner; cleared by
     * initSpinnerBackground on the next selection.
     */
    private var isEmpty: Boolean = false
    //获取个人信息，需要回填的字段
    private var maritalStatus = -1
    private var familyMember = -1

    override fun getContentLayoutResId(): Int {
        return R.layout.fragment_opt_step_family_status
    }

    override fun setData() {
        // Loading is stopped only in the getUserInfo success and failure callbacks below.
        startLoading()
        setNextBtnState()
        setContinueButtonText(R.string.oa_continue_btn_text)

        // Each spinner is paired with its question text view and then bound to its options array
        // with a please-select hint.
        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number)
                .bindTitleTextView(view!!.findViewById(R.id.tv_family_status_dependents_number_ques))

        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status)
                .bindTitleTextView(view!!.findViewById(R.id.tv_family_status_marital_status_ques))

        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number)
                .bind(R.array.no_dependents, R.string.oa_please_select)

        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status)
                .bind(R.array.marital_status, R.string.oa_please_select)

        // Both listeners do the same two steps: reset any empty highlighting first, then recompute
        // the continue button.
        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number)
                .setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        initSpinnerBackground()
                        setNextBtnState()
                    }
                })

        view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status)
                .setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        initSpinnerBackground()
                        setNextBtnState()
                    }
                })
    }

    private fun setNextBtnState() {
        // A position of -1 counts as no selection, so both spinners must be chosen; for example,
        // dependents at 2 with marital status at -1 keeps the button disabled.
        if (view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number).selectedItemPosition != -1
                && view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status).selectedItemPosition != -1) {
            setContinueButtonState(true)
        } else {
            setContinueButtonState(false)
        }
    }

    private fun initSpinnerBackground() {
        // The guard limits the reset to once per failed submit; one selection restores both
        // backgrounds and hides the tip, even if the other spinner is still empty.
        if (isEmpty) {
            view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number)
                    .background = getDrawable(R.drawable.oa_hint_spinner_bg)

            view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status)
                    .background = getDrawable(R.drawable.oa_hint_spinner_bg)
            setEmptyTipVisibility(View.INVISIBLE)
            isEmpty = false
        }
    }

    /**
     * ###################################
     * 获取数据
     * ###################################
     */

    override fun loadAllInputs(loadInputs: OptionForm) {
        // Positions are only stored here and are applied once getUserInfoSuccess runs; the
        // returned JsonObject itself is never read.
        familyMember = loadInputs.familyMemberPos
        maritalStatus = loadInputs.maritalStatusPos

        presenter?.getUserInfo()
    }

    override fun getUserInfoSuccess(result: JsonObject) {
        if (familyMember != -1) {
            view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number)
                    .setSelection(familyMember)
        }

        if (maritalStatus != -1) {
            view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status)
                    .setSelection(maritalStatus)
        }

        stopLoading()
    }

    override fun getUserInfoFail(msg: String) {
        // On failure the continue button is disabled and the stored positions are never applied.
        setContinueButtonState(false, false)
        stopLoading()
        ToastUtil.showToast(msg)
    }

    /**
     * ###################################
     * 保存输入项
     * ###################################
     */
    override fun saveAllInputs(saveInputs: OptionForm) {
        val dependentsNumberSelectedItemPosition = view!!.findViewById<HintSpinner>(R.id.spinner_family_status_dependents_number).selectedItemPosition
        val maritalStatusSelectedItemPosition = view!!.findViewById<HintSpinner>(R.id.spinner_family_status_marital_status).selectedItemPosition

        // Writes only when something is selected and it differs from the stored position. The
        // string field gets the same index, so position 3 becomes "3". An unselected spinner
        // leaves earlier values in the form intact.
        if (dependentsNumberSelectedItemPosition != -1 && dependentsNumberSelectedItemPosition != saveInputs.familyMemberPos) {
            saveInputs.familyMemberPos = dependentsNumberSelectedItemPosition
            saveInputs.familyMember = dependentsNumberSelectedItemPosition.toString()
        }
        if (maritalStatusSelectedItemPosition != -1 && maritalStatusSelectedItemPosition != saveInputs.maritalStatusPos) {
            saveInputs.maritalStatusPos = maritalStatusSelectedItemPosition
            saveInputs.maritalStatus = maritalStatusSelectedItemPosition.toString()
        }
    }

    /**
     * ###################################
     * 跳转下一页
     * ###################################
     */
    private fun setSpinnerEmptyView(hintSpinner: HintSpinner) {
        // This only sets isEmpty and never clears it, so either call in submitNext can mark the
        // form as incomplete.
        if (hintSpinner.selectedItemPosition == -1) {
            isEmpty = true
            hintSpinner.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
        }
    }

    override fun submitNext() {
        // Both spinners are checked before isEmpty is read, so every missing answer is
        // highlighted, not just the first one.
        setSpinnerEmptyView(view!!.findViewById(R.id.spinner_family_status_dependents_number))
        setSpinnerEmptyView(view!!.findViewById(R.id.spinner_family_status_marital_status))

        if (isEmpty) {
            setEmptyTipVisibility(View.VISIBLE)
        } else {
            // Reached only when neither check set isEmpty, since earlier flags are cleared by a
            // later selection.
            stepSuccess(OptStepGenAgrFragment::class.java)
        }
    }
}
