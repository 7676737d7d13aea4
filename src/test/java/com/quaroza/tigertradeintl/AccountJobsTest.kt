package com.quaroza.tigertradeintl

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OptionUpgradeActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionUpgradeActivity
import com.quaroza.tigertradeintl.widget.openaccount.HintSpinner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Signed in at the back-end stand-in, the account jobs run from the screens the app opens them with: money in and out
 * and its records, dividends and statements, opening and closing an account, the option-level application, trusted
 * contacts and the agreements.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val backend = Backend(mqttPort = 0).start().signedIn()

    @After
    fun stop() = backend.stop()

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The activity [from] started, created and shown; fails unless it is a [T]. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = await { shadowOf(from).nextStartedActivity }
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** HomeActivity with the account's status loaded, as the app keeps it from its start. */
    private fun home(omnibus: Boolean): HomeActivity {
        backend.data.clearing = if (omnibus) "marsco" else "ib"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertNotNull("account status", await { true.takeIf { AuthModel.customerID != null && AuthModel.isMarsco() == omnibus } })
        return home
    }

    /** The view of the page on top of [activity]'s fragments. */
    private fun page(activity: FragmentActivity) = activity.supportFragmentManager.fragments.last { it.view != null }.requireView()

    @Test
    fun anOptionUpgradeIsFilledInKeptBetweenOpeningsAndSubmitted() {
        val home = home(omnibus = false)
        fun open(): ActivityController<OptionUpgradeActivity> {
            openOptionUpgradeActivity(home)
            val upgrade = next(home, OptionUpgradeActivity::class.java)
            val start = await { page(upgrade.get()).findViewById<View>(R.id.btn_next).takeIf { it.isEnabled && it.isShown } }
            start!!.performClick()   // status: not asked yet, so on to the investment experience
            assertNotNull("experience step", await { page(upgrade.get()).findViewById<View>(R.id.spinner_invest_exp_years_trading)?.takeIf { it.isShown } })
            return upgrade
        }
        fun answer(upgrade: FragmentActivity, answers: List<Pair<Int, Int>>) {
            for ((spinner, k) in answers) page(upgrade).findViewById<HintSpinner>(spinner).setSelection(k)
            await { true }
        }

        val experience = listOf(R.id.spinner_invest_exp_years_trading to 2, R.id.spinner_invest_exp_total_trades to 1,
            R.id.spinner_invest_exp_knowledge_lv to 2)
        val first = open()
        answer(first.get(), experience)
        first.pause().stop().destroy()   // left and opened again: the answers come back
        val upgrade = open().get()
        assertNotNull("answers kept", await {
            experience.map { (spinner, _) -> page(upgrade).findViewById<HintSpinner>(spinner).selectedItemPosition }
                .takeIf { it == experience.map { a -> a.second } }
        })
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()
        assertNotNull("objectives step", await { page(upgrade).findViewById<View>(R.id.spinner_invest_obj_ques1)?.takeIf { it.isShown } })
        answer(upgrade, listOf(R.id.spinner_invest_obj_ques1 to 0, R.id.spinner_invest_obj_ques2 to 3, R.id.spinner_invest_obj_ques3 to 2))
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()
        val agree = await { page(upgrade).findViewById<CheckBox>(R.id.cb_invest_gen_agr)?.takeIf { it.isShown } }
        assertNotNull("agreements step", agree)
        assertNotNull("the options agreements listed", await { page(upgrade).texts().takeIf { "Options Agreement" in it } })
        agree!!.performClick()
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()

        assertNotNull("application under review", await { backend.data.optionStatus?.takeIf { it == "PENDING" } })
        val sent = backend.data.optionForm!!
        assertEquals("3", sent.get("opt_trade_year").asString)
        assertEquals("0,1", sent.get("invest_target").asString)
        assertEquals("201,202", sent.get("agreement_ids").asString)
    }
}
