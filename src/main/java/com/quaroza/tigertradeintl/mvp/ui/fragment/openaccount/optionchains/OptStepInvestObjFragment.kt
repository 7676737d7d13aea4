/*
 * Runs an option-account step with three dropdown questions (investment objective, liquid net
 * worth, annual net income), checks the answers against the user's age and allows continuing only
 * when all are valid. loadAllInputs stores any saved positions, decides whether to prefill from
 * the server or from the form, and then requests the profile. getUserInfoSuccess sets the age,
 * restores the selections and re-evaluates the button. Each selection clears empty highlighting,
 * runs its question's check, recomputes isError and updates the button. saveAllInputs copies
 * changed positions into OptionForm, and submitNext either flags unanswered questions or advances
 * to OptStepGenAgrFragment.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.widget.openaccount.HintSpinner
import kotlinx.android.synthetic.main.fragment_opt_step_invest_obj.*

/**
 * 期权第二步
 */
class OptStepInvestObjFragment: BaseOptStepFragment(), OptionUpgradeContract.View {
    // Set by setSpinnerEmptyView when submit finds an unanswered question; cleared by
    // initSpinnerBackground on the next selection.
    private var isEmpty: Boolean = false
    // True while any of the three error tips is not GONE; setNextBtnState keeps continuing
    // disabled while it holds.
    private var isError: Boolean = false
    // Stays 0 until the profile loads, and 0 falls in no scoring range, so questions two and three
    // give score 0 and show no error before then.
    private var userAge: Int = 0
    // True means prefill from the server response; loadAllInputs sets it false once any saved
    // position exists.
    private var isLoadNetData: Boolean = true
    // Set once the profile has loaded; continuing stays blocked until then.
    private var isUserInfoLoaded: Boolean = false

    // 页面变量
    private var investObjPos: Int = -1
    // -1 means no saved answer for that question.
    private var liqNetWorthPos: Int = -1
    private var annualNetIncPos: Int = -1

    override fun setData() {
        startLoading()
        // isUserInfoLoaded is still false here, so the button starts disabled.
        setNextBtnState()
        setContinueButtonText(R.string.oa_continue_btn_text)

        spinner_invest_obj_ques1.bindTitleTextView(tv_invest_obj_ques1)
        spinner_invest_obj_ques2.bindTitleTextView(tv_invest_obj_ques2)
        spinner_invest_obj_ques3.bindTitleTextView(tv_invest_obj_ques3)
        spinner_invest_obj_ques1.bind(R.array.invest_obj, R.string.oa_please_select)
        spinner_invest_obj_ques2.bind(R.array.opt_liq_net_worth, R.string.oa_please_select)
        spinner_invest_obj_ques3.bind(R.array.opt_annual_net_income, R.string.oa_please_select)

        // Every listener keeps this order: the check sets tip visibility, setIsError reads those
        // visibilities, and setNextBtnState reads isError, so reordering would act on stale state.
        spinner_invest_obj_ques1.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, selectedView: View, position: Int, l: Long) {
                initSpinnerBackground()
                checkInvestObj(position)
                setIsError()
                setNextBtnState()
            }
        })
        spinner_invest_obj_ques2.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, selectedView: View, position: Int, l: Long) {
                initSpinnerBackground()
                checkLiqNetWorth(position)
                setIsError()
                setNextBtnState()
            }
        })
        spinner_invest_obj_ques3.setOnItemSelectedListener(object : HintSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, selectedView: View, position: Int, l: Long) {
                initSpinnerBackground()
                checkAnnualNetInc(position)
                setIsError()
                setNextBtnState()
            }
        })
    }

    /**
     *  初始化spinner的背景，在点击下拉框option之后消除红色背景
     */
    private fun initSpinnerBackground(){
        if (isEmpty) {
            spinner_invest_obj_ques1.background = getDrawable(R.drawable.oa_hint_spinner_bg)
            spinner_invest_obj_ques2.background = getDrawable(R.drawable.oa_hint_spinner_bg)
            spinner_invest_obj_ques3.background = getDrawable(R.drawable.oa_hint_spinner_bg)
            setEmptyTipVisibility(View.INVISIBLE)
            isEmpty = false
        }
    }

    /**
     * 净流动资产判断
     * 21-30岁且选择第1项 20分
     * 31-40岁且选择前2项 50分
     * 41-50岁且选择前3项 75分
     * >=51岁且选择前4项 100分
     * 其他 0分
     *
     * @param position 当前选择的项
     */
    private fun checkLiqNetWorth(position: Int) {
        // A non-zero score marks a mismatch and shows the error. Example: age 35, position 1 gives
        // 31..40 and 1 < 2, so 50; age 25, position 1 fails position < 1, so 0 and no error.
        fun liqNetWorthScore(): Int{
            var netWorthScore = 0 // 其他都是0分

            if (userAge in 21..30 && position < 1) {
                netWorthScore = 20
            } else if (userAge in 31..40 && position < 2) {
                netWorthScore = 50
            } else if (userAge in 41..50 && position < 3) {
                netWorthScore = 75
            } else if (userAge >= 51 && position < 4) {
                netWorthScore = 100
            }
            return netWorthScore
        }
        tv_invest_obj_ques2_error.text = String.format(getCompatString(R.string.options_step_sub_page2_ques2_tip), liqNetWorthScore())
        // The score is computed twice; it depends only on userAge and position, so both calls
        // agree.
        setErrorView(tv_invest_obj_ques2_error, liqNetWorthScore() != 0, spinner_invest_obj_ques2)
    }

    /**
     * 年度净收入判断
     * 31-40岁且选择第1项 45分
     * 41-50岁且选择前2项 50分
     * 其他都是0分
     *
     * @param position
     */
    private fun checkAnnualNetInc(position: Int) {
        fun annualNetIncScore(): Int{
            var netIncomeScore = 0

            // Example: age 45, position 1 matches 41..50 and 1 < 2, giving 50 and an error; any
            // age under 31 always scores 0.
            if (userAge in 31..40 && position < 1) {
                netIncomeScore = 45
            } else if (userAge in 41..50 && position < 2) {
                netIncomeScore = 50
            }
            return netIncomeScore
        }

        tv_invest_obj_ques3_error.text = String.format(getCompatString(R.string.options_step_sub_page2_ques3_tip), annualNetIncScore())
        setErrorView(tv_invest_obj_ques3_error, annualNetIncScore() != 0, spinner_invest_obj_ques3)
    }

    /**
     * 投资目标判断
     * 风险投机匹配
     * @param position
     */
    private fun checkInvestObj(position: Int) {
        // This local shadows the field. Positions 1 and 2 show the error, so only position 0
        // passes; saveAllInputs maps 0 to "0,1".
        val isEmpty = position == 1 || position == 2
        setErrorView(tv_invest_obj_ques1_error, isEmpty, spinner_invest_obj_ques1)
    }

    /**
     * 选择项是否有错误
     */
    private fun setIsError() {
        // INVISIBLE counts as an error here, because only GONE means clear.
        isError = tv_invest_obj_ques1_error.visibility != View.GONE ||
                tv_invest_obj_ques2_error.visibility != View.GONE ||
                tv_invest_obj_ques3_error.visibility != View.GONE
    }

    /**
     * 设置下一步的按钮状态
     */
    private fun setNextBtnState() {
        // An error or an unloaded profile disables continuing with the extra false flag. Otherwise
        // all three questions need a selection (-1 means none) before it is enabled.
        if (isError || !isUserInfoLoaded) {
            setContinueButtonState(false, false)
        } else if (spinner_invest_obj_ques1.selectedItemPosition != -1 &&
                spinner_invest_obj_ques2.selectedItemPosition != -1 &&
                spinner_invest_obj_ques3.selectedItemPosition != -1) {
            setContinueButtonState(true)
        } else {
            setContinueButtonState(false)
        }
    }

    /**
     *
     * 下拉框不符合条件的错误显示
     * @param errorTip
     * @param tag 符合或不符合
     * @param spinner
     */
    private fun setErrorView(errorTip: TextView, tag: Boolean, spinner: HintSpinner) {
        // tag true means the answer fails its check: red background and visible tip.
        if (tag) {
            spinner.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
            errorTip.visibility = View.VISIBLE
        } else {
            spinner.background = getDrawable(R.drawable.oa_hint_spinner_bg)
            errorTip.visibility = View.GONE
        }
    }

    override fun getUserInfoSuccess(result: JsonObject) {
        // 用户年龄，判断净流动资产和年度净收入
        val birthday = result.getAsJsonObject("data").get("birthday").asString
        userAge = TimeUtil.age(birthday)
        isUserInfoLoaded = true

        if (isLoadNetData) {
            // invest_target may be missing or JSON null and is then skipped. The two numeric
            // fields are read directly, with -1 meaning unanswered.
            val investObj = result.getAsJsonObject("data").get("invest_target")?.takeIf { !it.isJsonNull }?.asString
            val liqNetWorth = result.getAsJsonObject("data").get("net_current_assets").asInt
            val annualNetInc = result.getAsJsonObject("data").get("net_year_income").asInt

            if (investObj != null) {
                // Unrecognised strings leave question one unselected.
                when (investObj) {
                    "0,1" -> spinner_invest_obj_ques1.setSelection(0)
                    "2,3" -> spinner_invest_obj_ques1.setSelection(1)
                    "4,5" -> spinner_invest_obj_ques1.setSelection(2)
                }
            }
            if (liqNetWorth != -1) {
                // The server value is used directly as a spinner position, mirroring
                // saveAllInputs, which stores the position as a string.
                spinner_invest_obj_ques2.setSelection(liqNetWorth)
            }
            if (annualNetInc != -1) {
                spinner_invest_obj_ques3.setSelection(annualNetInc)
            }
        } else {
            // Saved form positions take priority over server data when any exist.
            if (investObjPos != -1) {
                spinner_invest_obj_ques1.setSelection(investObjPos)
            }
            if (liqNetWorthPos != -1) {
                spinner_invest_obj_ques2.setSelection(liqNetWorthPos)
            }
            if (annualNetIncPos != -1) {
                spinner_invest_obj_ques3.setSelection(annualNetIncPos)
            }
        }
        // Runs after isUserInfoLoaded is set and the selections are restored, so the button
        // reflects the loaded state.
        setNextBtnState()
        stopLoading()
    }

    override fun getUserInfoFail(msg: String) {
        // isUserInfoLoaded stays false, so later selections keep continuing disabled.
        setContinueButtonState(false, false)
        stopLoading()
        ToastUtil.showToast(msg)
    }

    override fun loadAllInputs(loadInputs: OptionForm) {
        investObjPos = loadInputs.investObjPos
        liqNetWorthPos = loadInputs.liqNetWorthPos
        annualNetIncPos = loadInputs.annualNetIncPos

        // A single saved position is enough to switch every question to restoring from the form.
        if (investObjPos != -1 || liqNetWorthPos != -1 || annualNetIncPos != -1) {
            isLoadNetData = false
        }

        // The request goes out only after the positions are stored, so getUserInfoSuccess can use
        // them.
        presenter?.getUserInfo()
    }

    override fun saveAllInputs(saveInputs: OptionForm) {
        val investObj = spinner_invest_obj_ques1.selectedItemPosition
        val liqNetWorth = spinner_invest_obj_ques2.selectedItemPosition
        val annualNetInc = spinner_invest_obj_ques3.selectedItemPosition
        // Writes only when a selection exists and differs, so an unanswered question never
        // overwrites a saved value and an unchanged one leaves the form untouched.
        if (investObj != -1 && saveInputs.investObjPos != investObj) {
            saveInputs.investObjPos = investObj
            // Anything other than 0 or 1 maps to "4,5".
            saveInputs.investTarget = when (investObj) {
                0 -> "0,1"
                1 -> "2,3"
                else -> "4,5"
            }
        }
        if (liqNetWorth != -1 && saveInputs.liqNetWorthPos != liqNetWorth) {
            saveInputs.liqNetWorthPos = liqNetWorth
            // Stores the position index, not a display value.
            saveInputs.netCurrentAsserts = liqNetWorth.toString()
        }
        if (annualNetInc != -1 && saveInputs.annualNetIncPos != annualNetInc) {
            saveInputs.annualNetIncPos = annualNetInc
            saveInputs.netYearIncome = annualNetInc.toString()
        }
    }

    /**
     * 设置spinner为空时的ui处理
     *
     * @param hintSpinner
     */
    private fun setSpinnerEmptyView(hintSpinner: HintSpinner) {
        // Only marks the spinner as empty; clearing is done by initSpinnerBackground.
        if (hintSpinner.selectedItemPosition == -1) {
            isEmpty = true
            hintSpinner.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
        }
    }

    override fun submitNext() {
        // All three are checked before isEmpty is tested, so every unanswered question is
        // highlighted, not just the first.
        setSpinnerEmptyView(spinner_invest_obj_ques1)
        setSpinnerEmptyView(spinner_invest_obj_ques2)
        setSpinnerEmptyView(spinner_invest_obj_ques3)
        if (isEmpty) {
            setEmptyTipVisibility(View.VISIBLE)
        } else {
            // Error tips are not rechecked here.
            stepSuccess(OptStepGenAgrFragment::class.java)
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.fragment_opt_step_invest_obj
    }
}
