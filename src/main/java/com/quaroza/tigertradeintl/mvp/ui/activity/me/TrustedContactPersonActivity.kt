/*
 * Shows the user's trusted contacts in at most two fixed slots and lets them add, edit or delete
 * one. Each resume first asks the presenter for the state list. getStateListSuccess fills stateMap
 * and only then requests contacts, so getAddress can turn US state abbreviations into names.
 * getContactsSuccess fills the slots and stores each shown contact and its id, which the edit and
 * delete buttons read. A confirmed delete sends the slot's id to the presenter, and a true result
 * reloads the contacts.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.trustedContactHelpLink
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.Contact
import com.quaroza.tigertradeintl.http.data.response.StateItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TrustedContactPersonContract
import com.quaroza.tigertradeintl.mvp.presenter.TrustedContactPersonPresenter
import com.quaroza.tigertradeintl.mvp.ui.openAddTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlinx.android.synthetic.main.activity_trusted_contact_person.*

class TrustedContactPersonActivity: BaseInjectActivity<TrustedContactPersonPresenter>(), TrustedContactPersonContract.View {

    // Ids of the contacts in slots 1 and 2. Each stays -1 until getContactsSuccess fills that
    // slot, and keeps its last value if a later reload shows fewer contacts.
    private var contactId1 = -1
    private var contactId2 = -1
    // Assigned only in the 1 and 2 branches of getContactsSuccess. The edit buttons read them, so
    // they need that slot to have been shown first.
    private lateinit var contact1: Contact
    private lateinit var contact2: Contact
    // Maps a state abbreviation to its full name. getStateListSuccess fills it and getAddress
    // reads it.
    private val stateMap = HashMap<String, String>()

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trusted_contact_person)
        initUI()
    }

    private fun initUI() {
        iv_trusted_contact_person_back.setOnClickListener { finish() }
        // Passing null opens the add screen with no contact. The edit buttons below pass the
        // stored contact instead.
        btn_me_trusted_contact_person_add.setOnClickListener { openAddTrustedContactPersonActivity(this@TrustedContactPersonActivity, null) }
        iv_me_trusted_contact_person_item1_modify.setOnClickListener { openAddTrustedContactPersonActivity(this, contact1) }
        iv_me_trusted_contact_person_item2_modify.setOnClickListener { openAddTrustedContactPersonActivity(this, contact2) }
        iv_me_trusted_contact_person_item1_delete.setOnClickListener { showDeleteDialog( contactId1, 1 ) }
        iv_me_trusted_contact_person_item2_delete.setOnClickListener { showDeleteDialog( contactId2, 2) }
        tv_me_trusted_contact_person_help.setOnClickListener { openHtmlActivity(this@TrustedContactPersonActivity, trustedContactHelpLink)  }
    }


    // number is the slot, 1 or 2, and is formatted into the confirm text. contactId reaches the
    // presenter only through the right button, and cancelling just dismisses the dialog.
    private fun showDeleteDialog(contactId: Int, number: Int) {
        val dialog = BaseDialog(this)
        dialog.setContent(String.format(getCompatString(R.string.me_trusted_contact_person_delete_tip), number))
        dialog.setBtnLeftText(getCompatString(R.string.me_trusted_contact_person_del_dialog_cancel))
        dialog.setBtnRightText(getCompatString(R.string.me_trusted_contact_person_del_dialog_ok))
        dialog.setOnCancel { dialog.dismiss() }
        dialog.setOnSuccess { presenter?.deleteContact(contactId); dialog.dismiss() }
        dialog.show()
    }

    // Runs on each resume, so coming back from the add or edit screen refreshes the list. Contacts
    // are fetched only after the states arrive.
    override fun loadDataOnResume() {
        presenter?.getStateList()
    }

    // The qualified super picks the contract's showLoading when more than one supertype provides
    // it.
    override fun showLoading() {
        super<TrustedContactPersonContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TrustedContactPersonContract.View>.hideLoading()
    }

    // The layout follows total, not contacts.size. 0 hides both rows, 1 shows row one and the add
    // button, and 2 shows both rows and hides adding. Any other total leaves the views unchanged.
    // contacts must hold at least total items, or the indexing fails.
    override fun getContactsSuccess(contacts: List<Contact>, total: Int) {
        when (total) {
            0 -> {  // 无联系人
                iv_me_trusted_contact_person_add.visibility = View.VISIBLE
                btn_me_trusted_contact_person_add.visibility = View.VISIBLE
                btn_me_trusted_contact_person_add.text = getCompatString(R.string.me_trusted_contact_person_btn_add)
                ll_me_trusted_contact_person_item1.visibility = View.GONE
                ll_me_trusted_contact_person_item2.visibility = View.GONE
            }
            1 -> {  // 1个联系人
                iv_me_trusted_contact_person_add.visibility = View.GONE
                btn_me_trusted_contact_person_add.visibility = View.VISIBLE
                btn_me_trusted_contact_person_add.text = getCompatString(R.string.me_trusted_contact_person_btn_add1)
                ll_me_trusted_contact_person_item1.visibility = View.VISIBLE
                ll_me_trusted_contact_person_item2.visibility = View.GONE

                contact1 = contacts[0]
                contactId1 = contacts[0].id
                tv_me_trusted_contact_person_item1_name.text = getName(contacts[0].first_name, contacts[0].middle_initial, contacts[0].last_name)
                tv_me_trusted_contact_person_item1_phone.text = getPhone(contacts[0].tel_code, contacts[0].phone)
                tv_me_trusted_contact_person_item1_address.text = getAddress(contacts[0].home_address, contacts[0].home_address2, contacts[0].home_city, contacts[0].home_state_code, contacts[0].country, contacts[0].home_postal)
                tv_me_trusted_contact_person_item1_email.text = contacts[0].email
                tv_me_trusted_contact_person_item1_relationship.text = contacts[0].relationship
            }
            2 -> {  // 2个联系人
                iv_me_trusted_contact_person_add.visibility = View.GONE
                btn_me_trusted_contact_person_add.visibility = View.GONE
                ll_me_trusted_contact_person_item1.visibility = View.VISIBLE
                ll_me_trusted_contact_person_item2.visibility = View.VISIBLE

                contact1 = contacts[0]
                contactId1 = contacts[0].id
                tv_me_trusted_contact_person_item1_name.text = getName(contacts[0].first_name, contacts[0].middle_initial, contacts[0].last_name)
                tv_me_trusted_contact_person_item1_phone.text = getPhone(contacts[0].tel_code, contacts[0].phone)
                tv_me_trusted_contact_person_item1_address.text = getAddress(contacts[0].home_address, contacts[0].home_address2, contacts[0].home_city, contacts[0].home_state_code, contacts[0].country, contacts[0].home_postal)
                tv_me_trusted_contact_person_item1_email.text = contacts[0].email
                tv_me_trusted_contact_person_item1_relationship.text = contacts[0].relationship

                contact2 = contacts[1]
                contactId2 = contacts[1].id
                tv_me_trusted_contact_person_item2_name.text = getName(contacts[1].first_name, contacts[1].middle_initial, contacts[1].last_name)
                tv_me_trusted_contact_person_item2_phone.text = getPhone(contacts[1].tel_code, contacts[1].phone)
                tv_me_trusted_contact_person_item2_address.text = getAddress(contacts[1].home_address, contacts[1].home_address2, contacts[1].home_city, contacts[1].home_state_code, contacts[1].country, contacts[1].home_postal)
                tv_me_trusted_contact_person_item2_email.text = contacts[1].email
                tv_me_trusted_contact_person_item2_relationship.text = contacts[1].relationship
            }
        }
    }

    override fun getContactFail(msg: String) {
        super.getContactFail(msg)
    }

    override fun deleteContactFail(msg: String) {
        super.deleteContactFail(msg)
    }

    // A false result changes nothing. A true result refetches the contacts, which redraws the
    // slots through getContactsSuccess.
    override fun deleteContactSuccess(result: Boolean) {
        if (result) { presenter?.getContacts() }
    }

    override fun getStateListFail(msg: String) {
        super.getStateListFail(msg)
    }

    // status is not read. A repeated abbreviation overwrites the earlier name. The contacts
    // request comes last, so addresses are built from the filled map.
    override fun getStateListSuccess(items: List<StateItem>, status: Boolean) {
        items.forEach {
            stateMap.put(it.abbr,it.name)
        }
        presenter?.getContacts()
    }

    // An empty or null middle name is left out. (Ann, null, Lee) gives "Ann Lee", and (Ann, B,
    // Lee) gives "Ann B Lee".
    private fun getName(firstName: String, middleName: String?, lastName: String): String {
        if (TextUtils.isEmpty(middleName)) return "$firstName $lastName"
        return "$firstName $middleName $lastName"
    }

    // telCode 44 and phone 123 give "(+44)123", with no space between the parts.
    private fun getPhone(telCode: String, phone: String): String {
        return "(+$telCode)$phone"
    }

    // Joins the parts with bare commas and drops address2 only when it is empty. An abbreviation
    // missing from stateMap leaves p null, and the string template prints it as "null".
    private fun getAddress(address1: String, address2: String?, city: String, province: String, country: String, zipCode: String): String {
        // US addresses show the full state name instead of its abbreviation
        var p: String? = province
        if (country == getCompatString(R.string.oa_us)) {
            p = stateMap[province]
        }

        if (TextUtils.isEmpty(address2))
            return "$address1,$city,$p,$country,$zipCode"
        return "$address1,$address2,$city,$p,$country,$zipCode"
    }

}
