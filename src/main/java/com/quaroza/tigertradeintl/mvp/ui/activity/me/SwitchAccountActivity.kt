/*
 * Shows up to three saved account slots and lets the user switch to, add or remove them. Each slot
 * is stored in DBUtil under its own key and read back through SwitchModel. initUI fills the first,
 * second and third rows from SwitchModel's flags, then wires an edit toggle that swaps normal card
 * clicks for slide-out delete controls, plus the card and delete handlers. loadDataOnCreate asks
 * the presenter for the signed-in account only when the first slot is empty, and
 * getAccountBindStateSuccess then writes that slot's record. Deletes change which slots are saved,
 * so the rows are redrawn from SwitchModel when edit mode ends.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.softenShadows
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SwitchAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.SwitchAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openFastLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivity
import com.quaroza.tigertradeintl.widget.SlideLayout
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * View side of SwitchAccountContract. The injected presenter only supplies the bind state of the
 * signed-in account, while every slot read and write here goes through SwitchModel and DBUtil
 * directly.
 */
class SwitchAccountActivity : BaseInjectActivity<SwitchAccountPresenter>(), SwitchAccountContract.View {

    /**
     * True while the screen is in edit mode. It starts false so the screen opens in normal mode,
     * and each tap on the edit text flips it.
     */
    private var isEdit: Boolean = false

    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout must be set before initUI, since every findViewById there resolves against
        // it.
        setContentView(R.layout.activity_switch_account)
        initUI()
    }

    private fun initUI() {
        val firstCard = findViewById<CardView>(R.id.cv_switch_account_first)
        firstCard.softenShadows(0.2f)
        val secondCard = findViewById<CardView>(R.id.cv_switch_account_second)
        secondCard.softenShadows(0.2f)
        val thirdCard = findViewById<CardView>(R.id.cv_switch_account_third)
        thirdCard.softenShadows(0.2f)
        findViewById<ImageView>(R.id.iv_switch_account_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_switch_account_log_out_all).setOnClickListener {
            SwitchModel.logoutAllAccount(this)
        }
        // The first row always shows a stored account, with an email or phone icon chosen by how
        // that slot logged in; every row holding an account uses this same icon rule.
        findViewById<TextView>(R.id.tv_switch_account_first_account).apply {
            text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_FIRST_ACCOUNT")
            if (SwitchModel.isLoginByEmail("SWITCH_ACCOUNT_FIRST_ACCOUNT")) {
                setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
            } else {
                setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
            }
        }
        // The two flags give three layouts. With no second account, the edit toggle and third row
        // are hidden and the second row becomes an "add new account" entry. With a second but no
        // third account, the second row shows it and the third row becomes the add entry. With
        // both saved, all three rows show accounts.
        if (!SwitchModel.isSaveInSecond) {
            findViewById<TextView>(R.id.tv_switch_account_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility = View.GONE
            findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                text = getCompatString(R.string.me_switch_account_add_new_account)
                setTextViewDrawable(R.mipmap.ic_add_account, 0, dp2px(10f))
            }
        } else {
            if (!SwitchModel.isSaveInThird) {
                findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                    text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    if (SwitchModel.isLoginByEmail(
                            "SWITCH_ACCOUNT_SECOND_ACCOUNT"
                        )
                    ) {
                        setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                    } else {
                        setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                    }
                }
                findViewById<TextView>(R.id.tv_switch_account_third_account).apply {
                    text = getCompatString(R.string.me_switch_account_add_new_account)
                    setTextViewDrawable(R.mipmap.ic_add_account, 0, dp2px(10f))
                }
            } else {
                findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                    text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    if (SwitchModel.isLoginByEmail(
                            "SWITCH_ACCOUNT_SECOND_ACCOUNT"
                        )
                    ) {
                        setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                    } else {
                        setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                    }
                }
                findViewById<TextView>(R.id.tv_switch_account_third_account).apply {
                    text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_THIRD_ACCOUNT")
                    if (SwitchModel.isLoginByEmail(
                            "SWITCH_ACCOUNT_THIRD_ACCOUNT"
                        )
                    ) {
                        setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                    } else {
                        setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                    }
                }
            }
        }

        // Entering edit mode hides back and logout-all, blocks card clicks and brings out delete
        // controls; leaving it restores all of these and redraws the rows.
        findViewById<TextView>(R.id.tv_switch_account_edit).setOnClickListener {
            isEdit = !isEdit
            if (isEdit) {
                findViewById<TextView>(R.id.tv_switch_account_edit).apply {
                    text = getCompatString(R.string.me_switch_account_finish)
                }
                findViewById<ImageView>(R.id.iv_switch_account_back).visibility = View.GONE
                findViewById<TextView>(R.id.tv_switch_account_log_out_all).visibility = View.GONE
                // With the cards unclickable, their switch and login handlers cannot fire while
                // the delete controls are showing.
                secondCard.isClickable = false
                thirdCard.isClickable = false
                // Only rows holding an account get a slide-out delete control. An empty second row
                // is hidden along with the third row, leaving just the first; an empty third row
                // alone is hidden otherwise.
                if (SwitchModel.isSaveInSecond) {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_second_delete).onShow(
                        dp2px(16f),
                        dp2px(20f)
                    )
                } else {
                    findViewById<LinearLayout>(R.id.ll_switch_account_second).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility = View.GONE
                }
                if (SwitchModel.isSaveInThird) {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_third_delete).onShow(
                        dp2px(16f),
                        dp2px(20f)
                    )
                } else {
                    findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility = View.GONE
                }
            } else {
                // Leaving edit mode rebuilds every row's text and icon with the same three-case
                // logic as initUI, because deletes made in edit mode change which slots are saved.
                findViewById<TextView>(R.id.tv_switch_account_edit).apply {
                    text = getCompatString(R.string.me_switch_account_edit)
                }
                findViewById<ImageView>(R.id.iv_switch_account_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_switch_account_log_out_all).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_switch_account_first_account).apply {
                    text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_FIRST_ACCOUNT")
                    if (SwitchModel.isLoginByEmail(
                            "SWITCH_ACCOUNT_FIRST_ACCOUNT"
                        )
                    ) {
                        setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                    } else {
                        setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                    }
                }
                if (!SwitchModel.isSaveInSecond) {
                    findViewById<TextView>(R.id.tv_switch_account_edit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                        text = getCompatString(R.string.me_switch_account_add_new_account)
                        setTextViewDrawable(R.mipmap.ic_add_account, 0, dp2px(10f))
                    }
                } else {
                    if (!SwitchModel.isSaveInThird) {
                        findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                            text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                            if (SwitchModel.isLoginByEmail(
                                    "SWITCH_ACCOUNT_SECOND_ACCOUNT"
                                )
                            ) {
                                setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                            } else {
                                setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                            }
                        }
                        findViewById<TextView>(R.id.tv_switch_account_third_account).apply {
                            text = getCompatString(R.string.me_switch_account_add_new_account)
                            setTextViewDrawable(R.mipmap.ic_add_account, 0, dp2px(10f))
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_switch_account_second_account).apply {
                            text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                            if (SwitchModel.isLoginByEmail(
                                    "SWITCH_ACCOUNT_SECOND_ACCOUNT"
                                )
                            ) {
                                setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                            } else {
                                setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                            }
                        }
                        findViewById<TextView>(R.id.tv_switch_account_third_account).apply {
                            text = SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_THIRD_ACCOUNT")
                            if (SwitchModel.isLoginByEmail(
                                    "SWITCH_ACCOUNT_THIRD_ACCOUNT"
                                )
                            ) {
                                setTextViewDrawable(R.mipmap.ic_mode_email, 0, dp2px(10f))
                            } else {
                                setTextViewDrawable(R.mipmap.ic_mode_phone, 0, dp2px(10f))
                            }
                        }
                    }
                }
                // Cards become clickable again only after the rows have been rebuilt, so a tap
                // acts on the slot the row now shows.
                secondCard.isClickable = true
                thirdCard.isClickable = true
                // Delete controls are slid back for saved slots and taken out of view for empty
                // ones.
                if (SwitchModel.isSaveInSecond) {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_second_delete).onHide()
                } else {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_second_delete).visibility = View.GONE
                }
                if (SwitchModel.isSaveInThird) {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_third_delete).onHide()
                } else {
                    findViewById<SlideLayout>(R.id.slayout_switch_account_third_delete).visibility = View.GONE
                }
                // The second row always comes back, since it shows either an account or the add
                // entry. The third row comes back only when a second account exists, matching
                // initUI, which hides it otherwise.
                findViewById<LinearLayout>(R.id.ll_switch_account_second).visibility = View.VISIBLE
                if (SwitchModel.isSaveInSecond) {
                    findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility = View.VISIBLE
                }
            }
        }

        // An empty slot opens login flagged as coming from this screen. A saved but expired slot
        // opens fast login prefilled with the unmasked account, "email" or "phone" as the mode,
        // and the stored code. A saved, unexpired slot is switched to directly by SwitchModel.
        secondCard.setOnClickListener {
            //open second account
            if (!SwitchModel.isSaveInSecond) {
                openLoginActivity(this, fromSwitch = true)
            } else {
                if (SwitchModel.isSecondAccountExpired) {
                    // Defaults to phone unless the slot records an email login.
                    var loginBy = "phone"
                    if (SwitchModel.isLoginByEmail("SWITCH_ACCOUNT_SECOND_ACCOUNT")) {
                        loginBy = "email"
                    }
                    openFastLoginActivity(
                        this,
                        SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_SECOND_ACCOUNT"),
                        loginBy,
                        SwitchModel.getSwitchAccountCode("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    )
                } else {
                    SwitchModel.switchToSecondAccount(this)
                }
            }
        }
        // Same three-way choice as the second card, applied to the third slot's keys.
        thirdCard.setOnClickListener {
            //open third account
            if (!SwitchModel.isSaveInThird) {
                openLoginActivity(this, fromSwitch = true)
            } else {
                if (SwitchModel.isThirdAccountExpired) {
                    var loginBy = "phone"
                    if (SwitchModel.isLoginByEmail("SWITCH_ACCOUNT_THIRD_ACCOUNT")) {
                        loginBy = "email"
                    }
                    openFastLoginActivity(
                        this,
                        SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_THIRD_ACCOUNT"),
                        loginBy,
                        SwitchModel.getSwitchAccountCode("SWITCH_ACCOUNT_THIRD_ACCOUNT")
                    )
                } else {
                    SwitchModel.switchToThirdSecond(this)
                }
            }
        }
        // Removing the second account moves the third slot's stored string into the second key and
        // clears the third key. For example, with accounts in all three slots, the former third
        // account ends up in the second slot and the third slot is left empty.
        findViewById<SlideLayout>(R.id.slayout_switch_account_second_delete).setOnClickListener {
            val baseDialog = BaseDialog(this).apply {
                setContent(
                    String.format(
                        getCompatString(R.string.me_switch_account_remove_account),
                        SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    )
                )
                // The left button only closes the dialog; the right one confirms the removal.
                setBtnLeftText(getCompatString(R.string.sign_cancel))
                setBtnRightText(getCompatString(R.string.edit_watchlist_remove))
                setOnSuccess {
                    // deleteAccount runs on the second key before that key is overwritten, so it
                    // still sees the record being removed.
                    SwitchModel.deleteAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    DBUtil.put(
                        "SWITCH_ACCOUNT_SECOND_ACCOUNT",
                        DBUtil.getString("SWITCH_ACCOUNT_THIRD_ACCOUNT", "")
                    )
                    DBUtil.put("SWITCH_ACCOUNT_THIRD_ACCOUNT", "")
                    // Only the second row is hidden here. The third row stays on screen even
                    // though its record now sits under the second key, and the rows are redrawn
                    // when edit mode ends.
                    this@SwitchAccountActivity.findViewById<LinearLayout>(R.id.ll_switch_account_second).visibility =
                        View.GONE
                    safeDismiss()
                }
                setOnCancel {
                    safeDismiss()
                }
            }
            // safeShow is given the activity; both buttons close the dialog through safeDismiss.
            baseDialog.safeShow(this)
        }
        findViewById<SlideLayout>(R.id.slayout_switch_account_third_delete).setOnClickListener {
            val baseDialog = BaseDialog(this).apply {
                // When isSaveInThird is false, the dialog names and removes the second slot's
                // account instead. This fits the state left by the second-row delete, where the
                // third record has moved into the second key while the third row is still showing.
                val account = if (SwitchModel.isSaveInThird) {
                    String.format(
                        getCompatString(R.string.me_switch_account_remove_account),
                        SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_THIRD_ACCOUNT")
                    )
                } else {
                    String.format(
                        getCompatString(R.string.me_switch_account_remove_account),
                        SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    )
                }
                setContent(account)
                setBtnLeftText(getCompatString(R.string.sign_cancel))
                setBtnRightText(getCompatString(R.string.edit_watchlist_remove))
                setOnSuccess {
                    if (SwitchModel.isSaveInThird) {
                        SwitchModel.deleteAccount("SWITCH_ACCOUNT_THIRD_ACCOUNT")
                    } else {
                        SwitchModel.deleteAccount("SWITCH_ACCOUNT_SECOND_ACCOUNT")
                    }
                    // The third row is hidden whichever slot was removed.
                    this@SwitchAccountActivity.findViewById<LinearLayout>(R.id.ll_switch_account_third).visibility =
                        View.GONE
                    safeDismiss()
                }
                setOnCancel {
                    safeDismiss()
                }
            }
            baseDialog.safeShow(this)
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // The presenter is asked for the bind state only when nothing is saved in the first slot;
        // otherwise initUI has already shown the stored account.
        if (!SwitchModel.isSaveInFirst) {
            getPresenter()?.getAccountBindState()
        }
    }

    /**
     * Fills the first slot from the presenter's result by setting the row text and icon. It also
     * stores, as JSON under the first slot key, a SwitchAccountData record built from the account,
     * an unmasked email or phone, a country code (empty for email), AuthModel.UUID and
     * AuthModel.getAccessData(). If serialization gives null, an empty string is stored instead.
     */
    override fun getAccountBindStateSuccess(account: String, isLoginByEmail: Boolean) {
        findViewById<TextView>(R.id.tv_switch_account_first_account).text = account
        if (isLoginByEmail) {
            // The unmasked value already stored in the first slot wins; when it is empty, the last
            // email saved at sign-in is used.
            val email =
                if (SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT").isEmpty()) {
                    DBUtil.getString("SIGN_LAST_LOGIN_IN_EMAIL")
                } else {
                    SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT")
                }
            DBUtil.put(
                "SWITCH_ACCOUNT_FIRST_ACCOUNT", GsonHelper.toJson(
                    SwitchModel.SwitchAccountData(
                        account,
                        email,
                        "",
                        AuthModel.UUID,
                        AuthModel.getAccessData()
                    )
                ) ?: ""
            )
            (findViewById<TextView>(R.id.tv_switch_account_first_account)).setTextViewDrawable(
                R.mipmap.ic_mode_email,
                0,
                dp2px(10f)
            )
        } else {
            // Same choice as for email: the slot's stored unmasked phone, or the last phone saved
            // at sign-in when that is empty.
            val phone =
                if (SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT").isEmpty()) {
                    DBUtil.getString("SIGN_LAST_LOGIN_IN_PHONE")
                } else {
                    SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT")
                }
            // A code already stored in the first slot is kept. Otherwise tel_code is read from the
            // saved SIGN_LAST_COUNTRY_CODE JSON, or the U.S. code the login screen defaults to.
            val countryCode =
                if (SwitchModel.getSwitchAccountCode("SWITCH_ACCOUNT_FIRST_ACCOUNT").isEmpty()) {
                    (GsonHelper.fromJson<CountryCode>(
                        DBUtil.getString(
                            "SIGN_LAST_COUNTRY_CODE"
                        ), CountryCode::class.java
                    ) ?: CountryCode.USA_COUNTRY_CODE).tel_code.toString()
                } else {
                    SwitchModel.getSwitchAccountCode("SWITCH_ACCOUNT_FIRST_ACCOUNT")
                }
            // Phone records carry the resolved country code, whereas email records store an empty
            // code.
            DBUtil.put(
                "SWITCH_ACCOUNT_FIRST_ACCOUNT", GsonHelper.toJson(
                    SwitchModel.SwitchAccountData(
                        account,
                        phone,
                        countryCode,
                        AuthModel.UUID,
                        AuthModel.getAccessData()
                    )
                ) ?: ""
            )
            (findViewById<TextView>(R.id.tv_switch_account_first_account)).setTextViewDrawable(
                R.mipmap.ic_mode_phone,
                0,
                dp2px(10f)
            )
        }
    }

    override fun getAccountBindStateFail(msg: String) {
        // Failure only shows the message; the first row keeps whatever initUI put there.
        ToastUtil.showToast(msg)
    }

}
