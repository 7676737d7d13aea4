/*
 * Runs a form screen that creates a new trusted contact person or edits one passed in through the
 * intent. initVariables reads the optional serialized Contact, and loadDataOnCreate asks the
 * presenter for countries, country groups and states. Each list callback fills its own map and
 * calls getDataComplete, which prefills the form once all three maps hold data and an id is known.
 * On every edit, a text watcher re-runs setBtnState. When a field loses focus, its listener shows
 * that field's error. Save collects the fields into contactMap and calls addContact or
 * modifyContact depending on contactId. The presenter's result then finishes the activity or shows
 * a toast.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Contact
import com.quaroza.tigertradeintl.http.data.response.CountryCodeGroup
import com.quaroza.tigertradeintl.http.data.response.CountryItem
import com.quaroza.tigertradeintl.http.data.response.StateItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AddTrustedContactPersonContract
import com.quaroza.tigertradeintl.mvp.presenter.AddTrustedContactPersonPresenter
import com.quaroza.tigertradeintl.widget.dialog.OaSelectorDialog
import com.quaroza.tigertradeintl.widget.openaccount.EditTextWatcher
import com.quaroza.tigertradeintl.widget.openaccount.IndexRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_add_trusted_contact_person.*

class AddTrustedContactPersonActivity : BaseInjectActivity<AddTrustedContactPersonPresenter>(), AddTrustedContactPersonContract.View {
    /**
     * data
     * 国家
     */
    private var countryList: HashMap<String, String> = hashMapOf()
    // Maps an index letter to the country names under it and is handed to OaSelectorDialog; while
    // it is empty the country selector does not open.
    private var countryGroup: HashMap<String, List<String>> = hashMapOf()
    // stateList and stateCodeList are parallel: index i holds the name and abbreviation of the
    // same StateItem, and the spinner is bound to stateList, so a spinner position is also an
    // index into stateCodeList.
    private var stateList: MutableList<String> = mutableListOf()
    private var stateCodeList: MutableList<String> = mutableListOf()
    // Maps state name to abbreviation; on save, the spinner's selected name is looked up here to
    // get home_state_code.
    private val stateMap: HashMap<String, String?> = hashMapOf()
    // Request body for add/modify, keyed by server field names; it is reused across save taps, and
    // only non-empty fields are written into it.
    private val contactMap: HashMap<String, String?> = hashMapOf()
    // Assigned in initUI before fl_add_country's click handler can use it.
    private lateinit var countryListener: IndexRecyclerViewAdapter.OnItemClickListener
    // Assigned only when the intent carries a contact, together with contactId, so code that
    // checks contactId != -1 can read it.
    private lateinit var contact: Contact
    // -1 means add mode; any other value is the id of the contact being edited.
    private var contactId = -1

    override fun initVariables() {
        // With no "contact" extra, contactId stays -1 and the screen adds a new contact.
        if (intent.getSerializableExtra("contact") != null) {
            contact = intent.getSerializableExtra("contact") as Contact
            contactId = contact.id
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_trusted_contact_person)
        // The button starts with the inactive background but stays clickable, because isEnable
        // defaults to true.
        setBtnState(false)
        initUI()
    }

    private fun initUI() {
        // Touching the scroll container moves focus onto it, which fires the focused field's
        // focus-loss validation, and hides the keyboard; returning false lets the scroll still
        // handle the touch.
        ll_trusted_contact_person_scl.setOnTouchListener { _, _ ->
            ll_trusted_contact_person_scl.requestFocus()
            hideSoftInput(this)
            false
        }
        iv_add_trusted_contact_person_back.setOnClickListener { finish() }
        btn_add_trusted_contact_person.setOnClickListener { clickSaveBtn() }
        /**
         * 选哟州spinner
         */
        spinner_add_state.bindTitleTextView(tv_title_add_state)

        // Same pattern for each text field: any edit clears that field's error and re-evaluates
        // the save button, while the focus listener below validates only when focus leaves.
        et_add_first_name.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_first_name.isErrorEnabled = false
                setBtnState()
            }
        })
        // First-name rule: optional leading spaces, words of letters, hyphens or apostrophes
        // separated by single whitespace, optional trailing spaces. "Mary-Ann O'Neil" passes,
        // "Ann2" fails. The 40-character limit is reported only when the pattern passes.
        et_add_first_name.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_first_name.text.toString()
            if (hasFocus) {
                // Gaining focus resets the empty-field highlights and error tip left by a failed
                // save.
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$")) {
                /*不符合规则的弹出错误提示*/
                ly_add_first_name.error = getCompatString(R.string.oa_basicInfo_firstName_error)
            } else if (!TextUtils.isEmpty(str) && str.length > 40) {
                ly_add_first_name.error = getCompatString(R.string.oa_content_too_long_error)
            } else ly_add_first_name.isErrorEnabled = false
        }

        et_add_middle_name.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_middle_name.isErrorEnabled = false
                setBtnState()
            }
        })
        // Middle-initial rule allows one token of letters and dots with surrounding spaces, so
        // "J." passes but "J K" fails.
        et_add_middle_name.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_middle_name.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^\\s*+[A-Za-z.]+\\s*$")) {
                /*不符合规则的弹出错误提示*/
                ly_add_middle_name.error = getCompatString(R.string.oa_basicInfo_middleInitial_error)
            } else if (!TextUtils.isEmpty(str) && str.length > 40) {
                ly_add_middle_name.error = getCompatString(R.string.oa_content_too_long_error)
            } else ly_add_middle_name.isErrorEnabled = false
        }

        et_add_last_name.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_last_name.isErrorEnabled = false
                setBtnState()
            }
        })
        // Last name uses the same pattern and 40-character limit as first name.
        et_add_last_name.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_last_name.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$")) {
                /*不符合规则的弹出错误提示*/
                ly_add_last_name.error = getCompatString(R.string.oa_basicInfo_lastName_error)
            } else if (!TextUtils.isEmpty(str) && str.length > 40) {
                ly_add_last_name.error = getCompatString(R.string.oa_content_too_long_error)
            } else ly_add_last_name.isErrorEnabled = false
        }

        et_add_phone.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the phone field has text.
                iv_add_phone_clear.visibility = if (s.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
                initViewBackground()
                setBtnState()
            }
        })
        // Phone has no format check; only emptiness matters, here and in setBtnState.
        et_add_phone.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                initViewBackground()
            }
        }
        iv_add_phone_clear.setOnClickListener { et_add_phone.text.clear() }
        tv_add_tel_code.setOnClickListener(TelCodeClickListener(this))
        // A picked country replaces the placeholder text, switches between the US and non-US
        // address fields, and re-evaluates the button.
        countryListener = object : IndexRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: String) {
                setSelectorTextTheme(tv_add_country, tv_title_add_country, data)
                initViewBackground()
                setCountryLayout(data)
                setBtnState()
            }
        }
        fl_add_country.setOnClickListener {
            // The selector opens only after getCountryGroupListSuccess has filled countryGroup.
            if (countryGroup.isNotEmpty()) {
                OaSelectorDialog.show(this, countryGroup, true, countryListener)
            }
        }

        et_add_email.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_email.isErrorEnabled = false
                setBtnState()
            }
        })
        // Email must be local part, "@", domain, a dot and a TLD of at least two letters; Kotlin's
        // matches needs the whole string to fit even though the pattern has no anchors.
        et_add_email.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_email.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                /*不符合规则的弹出错误提示*/
                ly_add_email.error = getCompatString(R.string.oa_regulatoryInfo_company_email_error)
            } else ly_add_email.isErrorEnabled = false
        }
        et_add_relationship.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_relationship.isErrorEnabled = false
                setBtnState()
            }
        })
        // Relationship has no format rule; it only needs to be non-empty.
        et_add_relationship.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                initViewBackground()
            } else if (TextUtils.isEmpty(et_add_email.text.toString())) {
                ly_add_relationship.isErrorEnabled = false
            }
        }
        et_add_address1.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_address1.isErrorEnabled = false
                setBtnState()
            }
        })

        // Address allows printable ASCII from '!' to '~' plus space, 1–100 characters. On failure,
        // length picks the message: 101 letters gives "too long", while "café" gives the address
        // error.
        et_add_address1.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_address1.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^[!-~ ]{1,100}$")) {
                /*不符合规则的弹出错误提示*/
                if (str.length > 100)
                    ly_add_address1.error = getCompatString(R.string.oa_content_too_long_error)
                else ly_add_address1.error = getCompatString(R.string.oa_residentialAddress_address_error)
            } else ly_add_address1.isErrorEnabled = false
        }
        et_add_address2.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_address2.isErrorEnabled = false
                setBtnState()
            }
        })

        et_add_address2.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_address2.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^[!-~ ]{1,100}$")) {
                /*不符合规则的弹出错误提示*/
                if (str.length > 100)
                    ly_add_address2.error = getCompatString(R.string.oa_content_too_long_error)
                else ly_add_address2.error = getCompatString(R.string.oa_residentialAddress_address_error)
            } else ly_add_address2.isErrorEnabled = false
        }
        et_add_city.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_city.isErrorEnabled = false
                setBtnState()
            }
        })


        // City allows letters, space and the listed punctuation, 1–30 characters, with the same
        // too-long / invalid split as the address.
        et_add_city.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_city.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^[A-Za-z- ,.;'&/.()]{1,30}$")) {
                /*不符合规则的弹出错误提示*/
                if (str.length > 30)
                    ly_add_city.error = getCompatString(R.string.oa_content_too_long_error)
                else ly_add_city.error = getCompatString(R.string.oa_mailingAddress_city_error)
            } else ly_add_city.isErrorEnabled = false
        }
        et_add_province.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_province.isErrorEnabled = false
                setBtnState()
            }
        })

        // Province allows letters, hyphen and space, 1–50 characters; it is shown only for non-US
        // countries.
        et_add_province.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_province.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^[A-Za-z\\- ]{1,50}$")) {
                /*不符合规则的弹出错误提示*/
                if (str.length > 50)
                    ly_add_province.error = getCompatString(R.string.oa_content_too_long_error)
                else ly_add_province.error = getCompatString(R.string.oa_mailingAddress_province_error)
            } else ly_add_province.isErrorEnabled = false
        }
        et_add_zip_code.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_zip_code.isErrorEnabled = false
                setBtnState()
            }
        })
        // The zip code is checked only for length: exactly 5 characters when not empty.
        et_add_zip_code.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_zip_code.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && str.length != 5) {
                /*不符合规则的弹出错误提示*/
                ly_add_zip_code.error = getCompatString(R.string.oa_mailingAddress_zipCode_error)
            } else ly_add_zip_code.isErrorEnabled = false
        }
        et_add_postal_code.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ly_add_postal_code.isErrorEnabled = false
                setBtnState()
            }
        })
        // Postal code allows letters, digits, hyphen and space, 1–10 characters; it is shown only
        // for non-US countries.
        et_add_postal_code.setOnFocusChangeListener { _, hasFocus ->
            val str = et_add_postal_code.text.toString()
            if (hasFocus) {
                initViewBackground()
            } else if (!TextUtils.isEmpty(str) && !regex(str, "^[0-9A-Za-z\\- ]{1,10}$")) {
                /*不符合规则的弹出错误提示*/
                if (str.length > 10)
                    ly_add_postal_code.error = getCompatString(R.string.oa_content_too_long_error)
                else ly_add_postal_code.error = getCompatString(R.string.oa_mailingAddress_postalCode_error)
            } else ly_add_postal_code.isErrorEnabled = false
        }
    }

    /**
     * 初始化View背景
     */
    private fun initViewBackground() {
        // Restores the normal backgrounds that clickSaveBtn may have replaced with empty-field
        // ones and hides the save error tip; middle name and address 2 are never highlighted, so
        // they are not reset here.
        et_add_first_name.background = getDrawable(R.drawable.oa_et_selector_bg)
        et_add_last_name.background = getDrawable(R.drawable.oa_et_selector_bg)
        line_add_phone.background = getDrawable(R.color.oa_option_line_normal)
        et_add_email.background = getDrawable(R.drawable.oa_et_selector_bg)
        et_add_relationship.background = getDrawable(R.drawable.oa_et_selector_bg)
        tv_add_country.background = getDrawable(R.drawable.oa_selector_tv_bg)
        et_add_address1.background = getDrawable(R.drawable.oa_et_selector_bg)
        et_add_city.background = getDrawable(R.drawable.oa_et_selector_bg)
        spinner_add_state.background = getDrawable(R.drawable.oa_hint_spinner_bg)
        et_add_province.background = getDrawable(R.drawable.oa_et_selector_bg)
        et_add_zip_code.background = getDrawable(R.drawable.oa_et_selector_bg)
        et_add_postal_code.background = getDrawable(R.drawable.oa_et_selector_bg)
        tv_add_trusted_contact_person_error_tip.visibility = View.INVISIBLE
    }

    /**
     * 设置按钮状态
     */
    private fun setBtnState(state: Boolean, isEnable: Boolean = true) {
        // Cases: (true, true) gives the active look and is clickable; (false, true) gives the
        // inactive look but stays clickable, so tapping save can still flag empty fields; (false,
        // false) sets the active drawable and disables the button.
        btn_add_trusted_contact_person.background = if (!isEnable || state) {
            getDrawable(R.drawable.oa_btn_continue)
        } else getDrawable(R.drawable.oa_btn_continue_disable)
        btn_add_trusted_contact_person.isEnabled = isEnable
    }

    /**
     * 判断是否需要设置btnSave的状态
     */
    private fun setBtnState() {
        // First branch: every required field is filled and valid, a real country is picked, and
        // either US with a state chosen and a 5-character zip, or non-US with a valid province and
        // postal code. Second branch: any filled field breaks its rule, which disables the button.
        // Otherwise the form is incomplete but error-free.
        if (editTextRight(et_add_first_name, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$", true)
                && (TextUtils.isEmpty(et_add_middle_name.text) || editTextRight(et_add_middle_name, "^\\s*+[A-Za-z.]+\\s*$", true))
                && editTextRight(et_add_last_name, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$", true)
                && !TextUtils.isEmpty(et_add_phone.text)
                && editTextRight(et_add_email, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
                && !TextUtils.isEmpty(et_add_relationship.text)
                && editTextRight(et_add_address1, "^[!-~ ]{1,100}$")
                && (TextUtils.isEmpty(et_add_address2.text) || editTextRight(et_add_address2, "^[!-~ ]{1,100}$"))
                && editTextRight(et_add_city, "^[A-Za-z- ,.;'&/.()]{1,30}$")
                && tv_add_country.text != getCompatString(R.string.oa_mailingAddress_country)
                && ((tv_add_country.text == getCompatString(R.string.me_trusted_contact_person_us)
                        && spinner_add_state.selectedItemPosition != -1
                        && !TextUtils.isEmpty(et_add_zip_code.text)
                        && et_add_zip_code.text.toString().length == 5)
                        || (tv_add_country.text != getCompatString(R.string.me_trusted_contact_person_us)
                        && editTextRight(et_add_province, "^[A-Za-z\\- ]{1,50}$")
                        && editTextRight(et_add_postal_code, "^[0-9A-Za-z\\- ]{1,10}$"))))
            setBtnState(true)
        else if (editTextError(et_add_first_name, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$", true)
                || editTextError(et_add_middle_name, "^\\s*+[A-Za-z.]+\\s*$", true)
                || editTextError(et_add_last_name, "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$", true)
                || editTextError(et_add_email, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
                || editTextError(et_add_address1, "^[!-~ ]{1,100}$")
                || editTextError(et_add_address2, "^[!-~ ]{1,100}$")
                || editTextError(et_add_city, "^[A-Za-z- ,.;'&/.()]{1,30}$")
                || (tv_add_country.text == getCompatString(R.string.me_trusted_contact_person_us)
                        && !TextUtils.isEmpty(et_add_zip_code.text)
                        && et_add_zip_code.text.toString().length != 5)
                || (tv_add_country.text != getCompatString(R.string.oa_mailingAddress_country)
                        && tv_add_country.text != getCompatString(R.string.me_trusted_contact_person_us)
                        && editTextError(et_add_province, "^[A-Za-z\\- ]{1,50}$"))
                || editTextError(et_add_postal_code, "^[0-9A-Za-z\\- ]{1,10}$"))
            setBtnState(false, false)
        else setBtnState(false)
    }

    // Reads the EditText's text and applies the same rule as the String overload below.
    fun regex(str: EditText, reg: String): Boolean {
        // '*' in an e-mail is matched as a letter
        return if (reg == "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}") {
            reg.toRegex().matches(str.text.toString().replace("*", "a"))
        } else reg.toRegex().matches(str.text.toString())
    }

    // Used by the focus listeners; matches requires the entire string to fit the pattern.
    fun regex(str: String, reg: String): Boolean {
        return if (reg == "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}") {
            reg.toRegex().matches(str.replace("*", "a"))
        } else reg.toRegex().matches(str)
    }


    // Empty text is never "right". With isCheckLength, a name must also be at most 40 characters.
    private fun editTextRight(editText: EditText, reg: String, isCheckLength: Boolean = false): Boolean {
        return !TextUtils.isEmpty(editText.text) && (if (!isCheckLength) regex(editText, reg)
        else regex(editText, reg) && editText.text.toString().length <= 40)
    }

    // Empty text is never an error, so untouched fields don't disable the button. With
    // isCheckLength, a 41-letter name fits the pattern but still counts as an error.
    private fun editTextError(editText: EditText, reg: String, isCheckLength: Boolean = false): Boolean {
        return !TextUtils.isEmpty(editText.text) && (if (!isCheckLength) !regex(editText, reg)
        else !regex(editText, reg) || editText.text.toString().length > 40)
    }

    /**
     * 国家桢设置
     */
    private fun setSelectorTextTheme(tv: TextView, tvTitle: TextView, data: String) {
        // Replaces the placeholder with the chosen value, switches to the content text size and
        // colour, and reveals the title label.
        tv.text = data
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_text_size_large_16))
        tv.setTextColor(getCompatColor(R.color.oa_option_content))
        tvTitle.visibility = View.VISIBLE
    }

    /**
     * 设置街道栏布局
     */
    private fun setCountryLayout(country: String) {
        // For the US, the state spinner and zip code are shown, and the state title appears only
        // once a state is selected. For other countries, province and postal code are shown
        // instead.
        if (country == getCompatString(R.string.me_trusted_contact_person_us)) {
            tv_title_add_state.visibility = if (spinner_add_state.selectedItemPosition == -1) View.INVISIBLE else View.VISIBLE
            fl_add_state.visibility = View.VISIBLE
            ly_add_zip_code.visibility = View.VISIBLE
            ly_add_province.visibility = View.GONE
            ly_add_postal_code.visibility = View.GONE
        } else {
            tv_title_add_state.visibility = View.GONE
            fl_add_state.visibility = View.GONE
            ly_add_zip_code.visibility = View.GONE
            ly_add_province.visibility = View.VISIBLE
            ly_add_postal_code.visibility = View.VISIBLE
        }
    }

    /**
     * save
     */
    private fun clickSaveBtn() {
        val country = tv_add_country.text as String
        // The error tip stays unless a zip / postal code was entered
        var showError = true
        var isError = false
        // Each required empty field gets the empty background and sets isError; filled fields are
        // copied into contactMap, with names trimmed.
        if (TextUtils.isEmpty(et_add_first_name.text)) {
            et_add_first_name.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
            //表单信息
        } else contactMap["first_name"] = et_add_first_name.text.toString().trim()
        if (TextUtils.isEmpty(et_add_last_name.text)) {
            et_add_last_name.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
            //表单信息
        } else contactMap["last_name"] = et_add_last_name.text.toString().trim()
        if (TextUtils.isEmpty(et_add_phone.text)) {
            line_add_phone.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
        } else {//表单信息
            // The "+" is stripped, so "+1" is stored as "1"; initData adds it back.
            contactMap["tel_code"] = tv_add_tel_code.text.toString().replace("+", "")
            contactMap["phone"] = et_add_phone.text.toString()
        }
        if (TextUtils.isEmpty(et_add_email.text)) {
            et_add_email.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
        } else {//表单信息
            contactMap["email"] = et_add_email.text.toString()
        }
        if (TextUtils.isEmpty(et_add_relationship.text)) {
            et_add_relationship.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
        } else {//表单信息
            contactMap["relationship"] = et_add_relationship.text.toString()
        }
        if (TextUtils.isEmpty(et_add_address1.text)) {
            et_add_address1.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
        } else {//表单信息
            contactMap["home_address"] = et_add_address1.text.toString()
        }
        if (TextUtils.isEmpty(et_add_city.text)) {
            et_add_city.background = getDrawable(R.drawable.oa_et_empty_bg)
            isError = true
        } else {//表单信息
            contactMap["home_city"] = et_add_city.text.toString()
        }
        when (country) {
            // Placeholder country: only the selector is highlighted. Nothing sets showError to
            // false on this path, so the error tip always shows.
            getCompatString(R.string.oa_mailingAddress_country) -> {
                tv_add_country.background = getDrawable(R.drawable.oa_selector_tv_empty_bg)
            }
            getCompatString(R.string.me_trusted_contact_person_us) -> {
                // Position -1 means no state has been picked yet.
                if (spinner_add_state.selectedItemPosition == -1) {
                    spinner_add_state.background = getDrawable(R.drawable.oa_hint_spinner_empty_bg)
                    isError = true
                } else {//表单信息
                    // Converts the selected state name to its abbreviation through stateMap.
                    contactMap["home_state_code"] = stateMap[spinner_add_state.selectedItem]
                }
                // An empty zip is highlighted without setting isError, but showError then stays
                // true, so the tip still shows; zip length is not rechecked here.
                if (TextUtils.isEmpty(et_add_zip_code.text)) {
                    et_add_zip_code.background = getDrawable(R.drawable.oa_et_empty_bg)
                } else {//表单信息
                    contactMap["home_postal"] = et_add_zip_code.text.toString()
                    // With a zip present, the tip depends on earlier fields. For example, if
                    // everything is filled except relationship, isError is true and the tip shows.
                    showError = isError
                }
                contactMap["country"] = country
            }
            else -> {
                // Non-US: province is required and goes into home_state_code; postal code behaves
                // like the US zip above.
                if (TextUtils.isEmpty(et_add_province.text)) {
                    et_add_province.background = getDrawable(R.drawable.oa_et_empty_bg)
                    isError = true
                } else {//表单信息
                    contactMap["home_state_code"] = et_add_province.text.toString()
                }
                if (TextUtils.isEmpty(et_add_postal_code.text)) {
                    et_add_postal_code.background = getDrawable(R.drawable.oa_et_empty_bg)
                } else {//表单信息
                    contactMap["home_postal"] = et_add_postal_code.text.toString()
                    showError = isError
                }
                contactMap["country"] = country
            }
        }
        // When the tip shows, nothing is sent, and contactMap keeps whatever values were
        // collected.
        if (showError) {
            tv_add_trusted_contact_person_error_tip.visibility = View.VISIBLE
        } else {
            // Optional fields are put in as null when empty, so their keys are always present in
            // the request.
            contactMap["middle_initial"] = if (!TextUtils.isEmpty(et_add_middle_name.text)) et_add_middle_name.text.toString().trim() else null
            contactMap["home_address2"] = if (!TextUtils.isEmpty(et_add_address2.text)) et_add_address2.text.toString() else null
            // contactId -1 creates a new contact; otherwise the existing id is modified.
            if (contactId == -1)
                presenter?.addContact(contactMap)
            else presenter?.modifyContact(contactId, contactMap)
        }
    }

    // Reached only from getDataComplete in edit mode, after the state list is bound, so
    // setSelection has items to pick from. Each setText fires that field's text watcher.
    private fun initData() {
        et_add_first_name.setText(contact.first_name)
        if (!TextUtils.isEmpty(contact.middle_initial))
            et_add_middle_name.setText(contact.middle_initial)
        et_add_last_name.setText(contact.last_name)
        // Adds back the "+" that clickSaveBtn strips.
        tv_add_tel_code.text = "+${contact.tel_code}"
        et_add_phone.setText(contact.phone)
        et_add_email.setText(contact.email)
        et_add_relationship.setText(contact.relationship)
        et_add_city.setText(contact.home_city)
        et_add_address1.setText(contact.home_address)
        // Switches the visible address fields before they are filled.
        setCountryLayout(contact.country)
        setSelectorTextTheme(tv_add_country, tv_title_add_country, contact.country)
        if (!TextUtils.isEmpty(contact.home_address2))
            et_add_address2.setText(contact.home_address2)
        if (contact.country == getCompatString(R.string.me_trusted_contact_person_us)) {
            // Finds the index whose abbreviation equals the saved home_state_code and selects the
            // same index in the spinner; with no match, the spinner stays unselected.
            stateCodeList.forEachIndexed { i, code ->
                if (code == contact.home_state_code)
                    spinner_add_state.setSelection(i)
            }
            et_add_zip_code.setText(contact.home_postal)
        } else {
            et_add_province.setText(contact.home_state_code)
            et_add_postal_code.setText(contact.home_postal)
        }
        // Re-evaluates the button once all fields hold the loaded contact.
        setBtnState()
    }

    override fun loadDataOnCreate() {
        // All three list callbacks below answer this request.
        presenter?.getCountryAndState()
    }

    // The status flag is not read; in the shown code countryList serves only as a readiness check
    // in getDataComplete.
    override fun getCountryListSuccess(items: List<CountryItem>, status: Boolean) {
        for (item in items)
            countryList[item.country_code] = item.country
        getDataComplete()
    }

    // Keeps only country names per letter; this is the data the selector dialog shows.
    override fun getCountryGroupListSuccess(items: List<CountryCodeGroup>, status: Boolean) {
        for (item in items) {
            countryGroup[item.letter] = item.items.map { it.country }
        }
        getDataComplete()
    }

    // Appends to all three state collections in the same order, which keeps their indexes aligned,
    // then binds the names to the spinner.
    override fun getStateListSuccess(items: List<StateItem>, status: Boolean) {
        for (item in items) {
            stateList.add(item.name)
            stateCodeList.add(item.abbr)
            stateMap[item.name] = item.abbr
        }
        spinner_add_state.bind(stateList)
        getDataComplete()
    }

    private fun getDataComplete() {
        // Whichever of the three callbacks finishes last triggers initData. In add mode it never
        // runs, and if any response has no items, its map stays empty and the form is not
        // prefilled.
        if (countryList.isNotEmpty() && countryGroup.isNotEmpty() && stateMap.isNotEmpty() && contactId != -1)
            initData()
    }

    // On success the screen closes; otherwise the returned contact's error_description is shown as
    // a toast and the form stays open.
    override fun addContactSuccess(contact: Contact, is_succ: Boolean) {
        if (is_succ) finish()
        else ToastUtil.showToast(contact.error_description)
    }

    // Same result handling as addContactSuccess, for an edited contact.
    override fun modifyContactSuccess(contact: Contact, is_succ: Boolean) {
        if (is_succ) finish()
        else ToastUtil.showToast(contact.error_description)
    }
}
