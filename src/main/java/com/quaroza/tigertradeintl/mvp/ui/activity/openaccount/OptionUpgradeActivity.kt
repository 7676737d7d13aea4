/*
 * Runs a step-by-step flow in one fragment container and records the class of each shown step in
 * pagesStack. A step pushes its successor through onStepSuccess. A back press pops to the previous
 * class and recreates it. onStepComplete clears everything and restarts at OptStepStatusFragment.
 * When isActive() is false the fragment swap is skipped, but the stack is still updated.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.openaccount

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.moreOrEqualThan
import com.quaroza.tigertradeintl.app.utils.removeAll
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.presenter.OptionUpgradePresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains.OptStepStatusFragment
import com.quaroza.tigertradeintl.widget.openaccount.BackButtonListener
import com.quaroza.tigertradeintl.widget.openaccount.OptStepCompleteListener
import com.quaroza.tigertradeintl.widget.openaccount.OptStepSuccessListener

class OptionUpgradeActivity : BaseInjectActivity<OptionUpgradePresenter>(), OptStepSuccessListener, BackButtonListener, OptStepCompleteListener {
    /**
     * Holds the step classes in order, with the newest last; its size decides whether back pops a
     * step or finishes the activity.
     */
    private val pagesStack = ArrayList<Class<*>>()

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_option_upgrade)
    }

    private fun replaceFragment(fragment: Fragment) {
        if (isActive()) {
            supportFragmentManager.replace(fragment, R.id.fragment_container)
        }
    }

    /**
     * Builds a new instance through the fragment factory, so a step that is returned to starts
     * from a new fragment.
     */
    private fun replaceFragment(fragmentClass: Class<*>) {
        if (isActive()) {
            val fm = supportFragmentManager
            val fragment = fm.fragmentFactory.instantiate(classLoader, fragmentClass.name)
            replaceFragment(fragment)
        }
    }

    private fun handlePagesStack(dir: Int, nextStep: Class<*>?) {
        when (dir) {
            WHAT_PUSH_STACK -> {
                if (nextStep == null) return
                // Ignores a push of the class already on top. For example, two onStepSuccess calls
                // with the same class replace the fragment only once.
                if (pagesStack.isEmpty() || nextStep.name != pagesStack.last().name){
                    replaceFragment(nextStep)
                    pagesStack.add(nextStep)
                }
            }
            WHAT_POP_STACK -> {
                // Needs at least two entries, which backAction checks; for example, [A, B] becomes
                // [A] and A is recreated.
                pagesStack.removeAt(pagesStack.size - 1)
                replaceFragment(pagesStack.last())
            }
        }
    }


    override fun loadDataOnCreate() {
        // step 0 , 状态页
        handlePagesStack(WHAT_PUSH_STACK,OptStepStatusFragment::class.java)
    }

    /**
     * The system back and onBackAction both use backAction, so they behave the same.
     */
    override fun onBackPressed() {
        backAction()
    }

    override fun onBackAction() {
        backAction()
    }

    private fun backAction(){
        // When moreOrEqualThan(2) is false, for example when only the status step remains, the
        // activity finishes.
        if (pagesStack.moreOrEqualThan(2)) {
            handlePagesStack(WHAT_POP_STACK, null)
        } else {
            finish()
        }
    }

    override fun onStepSuccess(nextStep: Class<*>) {
        handlePagesStack(WHAT_PUSH_STACK, nextStep)
    }


    override fun onStepComplete() {
        // Fragments and stack are cleared before the push, so the push check sees an empty stack
        // and always shows the status step again.
        supportFragmentManager.removeAll()
        pagesStack.clear()
        handlePagesStack(WHAT_PUSH_STACK, OptStepStatusFragment::class.java)
    }

    companion object {
        /**
         * These private codes choose the direction in handlePagesStack; any other value does
         * nothing.
         */
        private const val WHAT_PUSH_STACK = 250
        private const val WHAT_POP_STACK = 251
    }
}
