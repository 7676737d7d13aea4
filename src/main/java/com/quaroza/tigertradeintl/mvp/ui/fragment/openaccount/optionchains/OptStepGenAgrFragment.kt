/*
 * Runs one step of the option upgrade flow: it shows the agreement list fetched by the presenter,
 * gates the continue button on a consent checkbox, and submits the shared OptionModel input.
 * loadDataOnCreate requests the agreements, and the success callback fills the list and writes the
 * comma-joined agreement ids into the input. submitNext either flags the unchecked box or sends
 * the input, and a successful submit clears the input and completes the step. The isEmpty flag
 * links submitNext, which raises the error styling, and the checkbox listener, which clears it.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.openaccount.optionchains

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionForm
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.AgreementsList
import com.quaroza.tigertradeintl.mvp.contract.OptionUpgradeContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptUpgAgreementItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptUpgAgreementViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OptStepGenAgrFragment : BaseOptStepFragment(), OptionUpgradeContract.View {

     /**
      * Created in setData; the agreement callbacks use it, so they must not run before setData.
      */
     private lateinit var agreementAdapter: MultiTypeAdapter
     /**
      * True once a submit was tried with the box unchecked; cleared on the next checkbox change
      * through initViewBackground.
      */
     private var isEmpty = false
     /**
      * Given to the adapter as its items, so clearing and refilling this list then calling
      * notifyDataSetChanged redraws the rows.
      */
     private val dataItems = Items()
     private var agreementIds = StringBuilder()

     override fun submitUpgradeOptionSuccess() {
          stopLoading()
          OptionModel.clearInput()
          optStepComplete()
     }

     override fun submitUpgradeOptionFail(msg: String) {
          stopLoading()
          ToastUtil.showToast(msg)
     }

     /**
      * Rebuilds rows and ids from scratch; the list and builder are reset first so a repeated
      * response does not append to the old data.
      */
     override fun getUpgradeOptionAgreementsSuccess(agreements: List<AgreementsList.AgreementsItem>) {
          dataItems.clear()
          agreementIds.setLength(0)
          val list: List<AgreementsList.AgreementsItem> = agreements
          // Builds the id string with commas only between entries, e.g. ids 3, 7 and 9 give
          // "3,7,9".
          for (i in list.indices) {
               dataItems.add(OptUpgAgreementItemData(list[i].title, list[i].id))
               agreementIds.append(list[i].id)
               if (i != agreements.size - 1) {
                    agreementIds.append(",")
               }
          }
          agreementAdapter.notifyDataSetChanged()
          // Written only when an input exists; an empty response writes an empty id string.
          OptionModel.getInput()?.agreementIds = agreementIds.toString()
          stopLoading()
          // With no agreements the step cannot continue, so the button is disabled and a failure
          // tip shown.
          if (agreements.isEmpty()) {
               setContinueButtonState(false, false)
               ToastUtil.showToast(getCompatString(R.string.oa_genAgmDisc_list_failed_tip))
          }

     }

     override fun getUpgradeOptionAgreementsFail(msg: String) {
          stopLoading()
          setContinueButtonState(false, false)
          // These two raw messages are replaced by the localized list-failure tip; any other
          // message is shown unchanged.
          if (msg == "No network connection" || msg == "Bad Gateway") {
               ToastUtil.showToast(getCompatString(R.string.oa_genAgmDisc_list_failed_tip))
          } else {
               ToastUtil.showToast(msg)
          }
     }

     override fun setData() {
          // 改文字
          setContinueButtonText(R.string.options_step_submit)

          // Sets the button state from the checkbox's starting state before any listener exists.
          setNextBtnState()

          this.agreementAdapter = MultiTypeAdapter()
          this.agreementAdapter.items = this.dataItems

          this.agreementAdapter.register(
               (OptUpgAgreementItemData::class.java),
               OptUpgAgreementViewBinder()
          )
          // Vertical scrolling is disabled, so the list shows all rows in place without scrolling
          // itself.
          requireView().findViewById<RecyclerView>(R.id.rv_invest_gen_agr).setLayoutManager(
               object : LinearLayoutManager(
                    this.context,
                    RecyclerView.VERTICAL,
                    false
               ) {
                    // 禁用上下滑动
                    override fun canScrollVertically(): Boolean {
                         return false
                    }
               }

          )
          requireView().findViewById<RecyclerView>(R.id.rv_invest_gen_agr).setHasFixedSize(true)
          requireView().findViewById<RecyclerView>(R.id.rv_invest_gen_agr).setNestedScrollingEnabled(false)
          requireView().findViewById<RecyclerView>(R.id.rv_invest_gen_agr).setAdapter(this.agreementAdapter)

          // Disabling change animations stops the cross-fade when a row is rebound; the !! throws
          // if the list has no item animator.
          val optInvestGenAgrAnimator =
               requireView().findViewById<RecyclerView>(R.id.rv_invest_gen_agr).itemAnimator as SimpleItemAnimator?

          optInvestGenAgrAnimator!!.supportsChangeAnimations = false

          (requireView().findViewById<LinearLayout>(R.id.layout_invest_gen_agr) as View).setOnClickListener {
               // Tapping the whole row toggles the checkbox, which runs the change listener below.
               requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).setChecked(!requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).isChecked)
          }

          requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr)
               .setOnCheckedChangeListener { _, _ ->
                    this.initViewBackground()
                    this.setNextBtnState()
               }
     }

     fun setNextBtnState() {
          if (!requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).isChecked) {
               setContinueButtonState(false)
          } else {
               setContinueButtonState(true)
          }
     }

     private fun initViewBackground() {
          // Acts only after a failed submit has set the error styling.
          if (this.isEmpty) {
               requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr)
                    .setBackground(getDrawable(R.drawable.oa_checkbox_bg))
               this.setEmptyTipVisibility(View.INVISIBLE)
               this.isEmpty = false
          }
     }

     override fun loadAllInputs(loadInputs: OptionForm) {
          val cbInvestState = loadInputs.agreeCbState
          // Restores the saved consent; a real change runs the checkbox listener.
          if (requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).isChecked != cbInvestState) {
               requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr)
                    .setChecked(cbInvestState)
          }
     }

     override fun saveAllInputs(saveInputs: OptionForm) {
          val checked = requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).isChecked
          // Stores the current checkbox state back into the form.
          if (checked != saveInputs.agreeCbState) {
               saveInputs.agreeCbState = checked
          }
     }

     override fun submitNext() {
          // An unchecked box gets the error background and sets the flag checked just below.
          if (!requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr).isChecked) {
               requireView().findViewById<CheckBox>(R.id.cb_invest_gen_agr)
                    .setBackground(getDrawable(R.drawable.oa_checkbox_unselected_empty))
               this.isEmpty = true
          }
          if (this.isEmpty) {
               this.setEmptyTipVisibility(View.VISIBLE)
          } else {
               // Loading stays visible until submitUpgradeOptionSuccess or submitUpgradeOptionFail
               // stops it.
               startLoading()
               val input = OptionModel.getInput()
               if (input != null) {
                    presenter?.submitUpgradeOption(input)
               }
          }
     }

     override fun getContentLayoutResId(): Int {
          return R.layout.fragment_opt_step_general_agree
     }

     override fun loadDataOnCreate() {
          // The agreement callbacks stop the loading started here.
          presenter?.getUpgradeOptionAgreements()
          startLoading()
     }

}
