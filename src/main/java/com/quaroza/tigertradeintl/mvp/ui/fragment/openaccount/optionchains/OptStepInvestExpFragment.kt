/*
 * Runs the investment-experience step of the option upgrade flow, where three hint spinners ask
 * for years trading, total trades and knowledge level. Their positions decide whether Continue is
 * enabled and which step follows. loadAllInputs keeps the stored positions and asks the presenter
 * for user info. getUserInfoSuccess then derives the user's age from the birthday, restores those
 * positions and ends the loading started in setData. Unless AuthModel.isMarsco(), years trading
 * and knowledge level are checked against the age with inline errors; saveAllInputs writes changed
 * positions back to the OptionForm, and submitNext marks any empty spinner before moving on.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.widget.openaccount.HintSpinner
import kotlinx.android.synthetic.main.fragment_opt_step_invest_exp.*

class OptStepInvestExpFragment : BaseOptStepFragment(), OptionUpgradeContract.View {
    // Set by submitNext when a spinner is empty; cleared by the first later selection in any
    // spinner.
    private var isEmpty = false
    // Stays 0 until getUserInfoSuccess, so the limit userAge - 17 is -17 and every chosen years
    // position fails the check until then.
    private var userAge = 0
    // Spinner positions loaded from the form and restored once user info arrives; -1 means nothing
    // stored.
    private var tradeYear = -1
    private var tradePerYear = -1
    private var kl = -1

    override fun setData() {
        // Loading ends only in getUserInfoSuccess or getUserInfoFail.
        startLoading()
        setNextBtnState()
        setContinueButtonText(R.string.oa_continue_btn_text)
        // ques1
        spinner_invest_exp_years_trading.bindTitleTextView(tv_invest_exp_years_trading_ques)
        // ques2
        spinner_invest_exp_total_trades.bindTitleTextView(tv_invest_exp_total_trades_ques)
        // ques3
        spinner_invest_exp_knowledge_lv.bindTitleTextView(tv_invest_exp_knowledge_lv_ques)

        spinner_invest_exp_years_trading.bind(R.array.opt_years_trading, R.string.oa_please_select)
        spinner_invest_exp_total_trades.bind(R.array.opt_total_trades, R.string.oa_please_select)
        spinner_invest_exp_knowledge_lv.bind(R.array.opt_knowledge_lv, R.string.oa_please_select)

        // Resets all three backgrounds and hides the empty tip after submitNext flagged an empty
        // spinner; a background reset here may be replaced again by setErrorView in the same
        // listener.
        fun initSpinnerBackground(){
            if (isEmpty) {
                spinner_invest_exp_years_trading.background = getDrawable(R.drawable.oa_hint_spinner_bg)
                spinner_invest_exp_total_trades.background = getDrawable(R.drawable.oa_hint_spinner_bg)
                spinner_invest_exp_knowledge_lv.background = getDrawable(R.drawable.oa_hint_spinner_bg)
                setEmptyTipVisibility(View.INVISIBLE)
                isEmpty = false
            }
        }

        spinner_invest_exp_years_trading.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                initSpinnerBackground()
                if (!AuthModel.isMarsco()) {
                    // The age message applies when the years value exceeds userAge - 17; the
                    // general tip covers the under-two case.
                    val errorTip: String = if (isYearsTradeMatch(position))
                        getCompatString(R.string.oa_optionInvestExp_age_error)
                    else
                        getCompatString(R.string.options_step_sub_page1_ques1_tip)
                    setErrorView(tv_invest_exp_years_trading_error, errorTip,
                        checkYearsTrade(position), requireView().findViewById<HintSpinner>(R.id.spinner_invest_exp_years_trading))
                }

                setNextBtnState()
            }
        })
        spinner_invest_exp_total_trades.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                initSpinnerBackground()
                setNextBtnState()
            }
        })
        spinner_invest_exp_knowledge_lv.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                initSpinnerBackground()
                if (!AuthModel.isMarsco()) {
                    setErrorView(tv_invest_exp_knowledge_lv_error, getCompatString(R.string.options_step_sub_page1_ques3_tip),
                        checkKL(position), spinner_invest_exp_knowledge_lv)
                }
                setNextBtnState()
            }
        })
    }

    private fun isYearsTradeMatch(yearsTrade: Int) = getYearsTrade(yearsTrade) > userAge - 17

    // Invalid when under 2 years or more years than the user's age allows
    private fun checkYearsTrade(yearsTrade: Int): Boolean {
        // No selection (-1) is not shown as an error here; emptiness is handled by setNextBtnState
        // and submitNext.
        if (yearsTrade == -1) return false
        val v = getYearsTrade(yearsTrade)
        // Example with userAge 25: the limit is 8, so position 0 (1 year) and position 6 (10
        // years) fail, while positions 1 to 5 pass.
        return v < 2 || v > userAge - 17
    }

    // Position 0, the first knowledge level, is rejected; -1 passes here.
    private fun checkKL(pos: Int) = pos == 0

    // Maps positions 0 to 5 onto 1 to 6 years, and position 6 onto 10 years.
    private fun getYearsTrade(yearsTrade: Int) = if (yearsTrade != 6)
        yearsTrade + 1 else 10


    private fun setNextBtnState() {
        if (AuthModel.isMarsco()) {
            // 没有KL校验规则
            if (spinner_invest_exp_years_trading.selectedItemPosition == -1
                || spinner_invest_exp_total_trades.selectedItemPosition == -1
                || spinner_invest_exp_knowledge_lv.selectedItemPosition == -1) {
                setContinueButtonState(false)
            } else {
                setContinueButtonState(true)
            }
        } else {
            // Validation errors take precedence over emptiness and use the two-argument form of
            // setContinueButtonState.
            if (checkYearsTrade(spinner_invest_exp_years_trading.selectedItemPosition)
                || checkKL(spinner_invest_exp_knowledge_lv.selectedItemPosition)) {
                setContinueButtonState(false, false)
            } else {
                if (spinner_invest_exp_years_trading.selectedItemPosition == -1
                    || spinner_invest_exp_total_trades.selectedItemPosition == -1
                    || spinner_invest_exp_knowledge_lv.selectedItemPosition == -1) {
                    setContinueButtonState(false)
                } else {
                    setContinueButtonState(true)
                }
            }
        }
    }

    // A true tag shows the tip with the error background; false hides the tip with GONE, unlike
    // the empty tip, which becomes INVISIBLE.
    private fun setErrorView(errorTip: TextView, tip: String, tag: Boolean, spinner: HintSpinner) {
        if (tag) {
            spinner.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
            errorTip.visibility = View.VISIBLE
            errorTip.text = tip
        } else {
            spinner.background = getDrawable(R.drawable.oa_hint_spinner_bg)
            errorTip.visibility = View.GONE
        }
    }

    override fun getUserInfoSuccess(result: JsonObject) {
        val birthday = result.getAsJsonObject("data").get("birthday").asString
        // The age is set before restoring selections so checks run after them use the real age
        // rather than 0.
        userAge = TimeUtil.age(birthday)
        if (tradeYear != -1) {
            spinner_invest_exp_years_trading.setSelection(tradeYear)
        }
        if (tradePerYear != -1) {
            spinner_invest_exp_total_trades.setSelection(tradePerYear)
        }
        if (kl != -1) {
            spinner_invest_exp_knowledge_lv.setSelection(kl)
        }

        stopLoading()
    }

    override fun getUserInfoFail(msg: String) {
        // Continue is disabled because no age was loaded to check years trading against.
        setContinueButtonState(false, false)
        stopLoading()
        ToastUtil.showToast(msg)
    }

    override fun loadAllInputs(loadInputs: OptionForm) {
        this.tradeYear = loadInputs.tradeYearPos
        this.tradePerYear = loadInputs.tradePerYearPos
        this.kl = loadInputs.klPos
        // Its result, in getUserInfoSuccess, applies the positions kept above.
        presenter?.getUserInfo()
    }

    override fun saveAllInputs(saveInputs: OptionForm) {

        var tradeYear = spinner_invest_exp_years_trading.selectedItemPosition
        var tradePerYear = spinner_invest_exp_total_trades.selectedItemPosition
        var kl = spinner_invest_exp_knowledge_lv.selectedItemPosition

        // Writes only selected positions that differ from the form's stored one. Example: position
        // 2 stores optTradeYear "3".
        if (tradeYear != -1 && tradeYear != saveInputs.tradeYearPos) {
            saveInputs.tradeYearPos = tradeYear
            saveInputs.optTradeYear = (++tradeYear).toString()

        }
        if (tradePerYear != -1 && tradePerYear != saveInputs.tradePerYearPos) {
            saveInputs.tradePerYearPos = tradePerYear
            // Prefixes "1" to the one-based position: position 0 gives "11", position 3 gives
            // "14".
            saveInputs.optTradePerYear = "1${++tradePerYear}"
        }
        if (kl != -1 && kl != saveInputs.klPos) {
            saveInputs.klPos = kl
            // Unlike the other two values, the knowledge level is stored as the zero-based
            // position itself.
            saveInputs.optKl = kl.toString()
        }
    }

    private fun setSpinnerEmptyView(hintSpinner: HintSpinner) {
        if (hintSpinner.selectedItemPosition == -1) {
            // Only set here, never cleared, so isEmpty stays true until a spinner listener calls
            // initSpinnerBackground.
            isEmpty = true
            hintSpinner.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
        }
    }

    override fun submitNext() {
        // All three are checked before branching so every empty spinner is highlighted, not just
        // the first.
        setSpinnerEmptyView(spinner_invest_exp_years_trading)
        setSpinnerEmptyView(spinner_invest_exp_total_trades)
        setSpinnerEmptyView(spinner_invest_exp_knowledge_lv)

        if (isEmpty) {
            setEmptyTipVisibility(View.VISIBLE)
        } else {
            // With AuthModel.isMarsco() the flow goes to the family status step, otherwise to the
            // investment objective step.
            if (AuthModel.isMarsco()) {
                stepSuccess(OptStepFamilyStatusFragment::class.java)
            } else {
                stepSuccess(OptStepInvestObjFragment::class.java)
            }
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.fragment_opt_step_invest_exp
    }

}
