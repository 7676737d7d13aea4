/*
 * Base class for each step screen of an option upgrade flow. initUI binds the shared back button,
 * continue button and container, then inflates the subclass's own layout into that container.
 * initData takes the callbacks from the host activity and then calls the subclass's setData.
 * Clicks go either to the activity's back handler or to submitNext. Form inputs are loaded from
 * OptionModel on the first resume only, and they are saved and persisted on every stop.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView

import androidx.annotation.StringRes

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.presenter.OptionUpgradePresenter
import com.quaroza.tigertradeintl.widget.openaccount.BackButtonListener
import com.quaroza.tigertradeintl.widget.openaccount.OptStepCompleteListener
import com.quaroza.tigertradeintl.widget.openaccount.OptStepSuccessListener
import kotlinx.android.synthetic.main.fragment_opt_base.*

/**
 * @Fragment
 * @description OptStep所有Fragment都应继承此类
 */
abstract class BaseOptStepFragment : BaseInjectFragment<OptionUpgradePresenter>(), View.OnClickListener {
    // This is the container that receives the subclass layout in initUI.
    private lateinit var rootView: FrameLayout
    private var optStepSuccessListener: OptStepSuccessListener? = null
    private var optStepCompleteListener: OptStepCompleteListener? = null
    private var backButtonListener: BackButtonListener? = null
    private lateinit var ivBack: ImageView
    private lateinit var btnContinue: Button
    private lateinit var svOptBase: ScrollView
    // This flag makes loadDataOnResume restore saved inputs only once for each fragment instance.
    private var isFirstLoad = true

    override fun getLayoutResId(): Int {
        return R.layout.fragment_opt_base
    }

    override fun initUI() {
        // The view must already exist here. If it does not, the lateinit fields stay unset and the
        // setOnClickListener calls below throw.
        view?.let { parentView ->
            ivBack = parentView.findViewById(R.id.iv_opt_base_back)
            btnContinue = parentView.findViewById(R.id.btn_next)
            rootView = parentView.findViewById(R.id.fragment_container)
            svOptBase = parentView.findViewById(R.id.sv_opt_base)
        }
        ivBack.setOnClickListener(this)
        btnContinue.setOnClickListener(this)

        // With attachToRoot set to true, the subclass content is added as a child of the
        // container.
        LayoutInflater.from(context).inflate(getContentLayoutResId(), rootView, true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each cast gives null if the activity does not implement that interface. The matching
        // back, success or complete call then does nothing.
        optStepSuccessListener = activity as? OptStepSuccessListener
        backButtonListener = activity as? BackButtonListener
        optStepCompleteListener = activity as? OptStepCompleteListener

        setData()
    }

    override fun onClick(v: View?) {
        // The click must come with a view. Ids other than these two are ignored.
        when (v!!.id) {
            R.id.iv_opt_base_back -> {
                backAction()
            }
            R.id.btn_next -> {
                submitNext()
            }
        }
    }

    private fun backAction() {
        backButtonListener?.let {
            it.onBackAction()
        }
    }

    /**
     * 进入下一个Option Page
     */
    protected fun stepSuccess(nextStep: Class<*>) {
        optStepSuccessListener?.let {
            it.onStepSuccess(nextStep)
        }
    }

    override fun onStop() {
        super.onStop()
        // On each stop, the subclass first copies its fields into the shared form, and then the
        // form is persisted. If no form exists, only persistInput runs.
        OptionModel.getInput()?.let { saveAllInputs(it) }
        OptionModel.persistInput()
    }

    override fun loadDataOnResume() {
        // Later resumes leave the fields as they are instead of reloading them from the saved
        // form.
        if (isFirstLoad) {
            OptionModel.getInput()?.let { loadAllInputs(it) }
            isFirstLoad = false
        }
    }

    protected fun setContinueButtonText(@StringRes id: Int) {
        btnContinue.setText(id)
    }

    // Only the drawable depends on enabled; isEnabled follows active. For example, active=true
    // with enabled=false shows the disabled drawable but the button stays clickable. active=false
    // shows the normal drawable but the button is disabled.
    protected fun setContinueButtonState(enabled: Boolean, active: Boolean = true) {
        btnContinue.background = if (!active) {
            getDrawable(R.drawable.oa_btn_continue)
        } else {
            if (!enabled) getDrawable(R.drawable.oa_btn_continue_disable) else getDrawable(R.drawable.oa_btn_continue)
        }
        btnContinue.isEnabled = active
    }

    protected fun setEmptyTipVisibility(visibility: Int) {
        tv_check_error_tip.visibility = visibility
    }

    protected fun optStepComplete() {
        optStepCompleteListener?.onStepComplete()
    }

    abstract fun getContentLayoutResId(): Int
    protected abstract fun setData()
    protected abstract fun submitNext()
    // These two hooks do nothing by default. Subclasses override them to map their fields to and
    // from OptionForm.
    open fun saveAllInputs(saveInputs: OptionForm) {}
    open fun loadAllInputs(loadInputs: OptionForm) {}

    // The content and the continue button are swapped for the refresh container. No animation is
    // started here.
    protected fun startLoading() {
        btn_next.visibility = View.GONE
        fragment_container.visibility = View.GONE
        fl_base_refresh_container.visibility = View.VISIBLE
    }

    // This reverses startLoading and also stops the loading animation.
    protected fun stopLoading() {
        btn_next.visibility = View.VISIBLE
        fragment_container.visibility = View.VISIBLE
        fl_base_refresh_container.visibility = View.GONE
        loading_view_base_refresh.cancelAnimation()
    }
}
