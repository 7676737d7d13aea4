/*
 * Click handler that opens the country/region picker for an add-trusted-contact screen. It parses
 * the returned "countryCode" JSON extra and writes "+" and its telephone code into that screen's
 * code view.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.ui.openCountryRegionActivity

// Opens the country/region picker and shows the chosen telephone code
internal class TelCodeClickListener : View.OnClickListener {
    val activity: AddTrustedContactPersonActivity
    override fun onClick(view: View) {
        openCountryRegionActivity(activity) { intent: Intent ->
            val countryCodeJson = intent.getStringExtra("countryCode")
            // When the picker returns no extra, the shown code is left unchanged.
            if (countryCodeJson != null) {
                val code: CountryCode? = GsonHelper.fromJson(countryCodeJson, CountryCode::class.java)
                activity.findViewById<TextView>(R.id.tv_add_tel_code).text = "+" + code?.tel_code
            }
        }
    }

    internal constructor(activity: AddTrustedContactPersonActivity) {
        this.activity = activity
    }
}
