/*
 * Lets the user pick the start and end of a scheduled notification window, stores each choice
 * through DBUtil, and shows both times in 12-hour form. initUI reads fromTime and toTime, so
 * initVariables has to load them before initUI runs. Clicking a row highlights that row's
 * underline through updateUI, then opens a single-time bottom dialog seeded with the row's current
 * value. When the user picks a time, it is either rejected with an error dialog because it
 * collides with the other bound, or saved as the new bound. "00:00" and "24:00" are treated as the
 * same instant in that collision check.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showChooseSingleTimeBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.dialog.ChooseSingleTimeBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class NotificationScheduledActivity : BaseInjectActivity<IPresenter>() {
    /**
     * fromTime and toTime are assigned only in initVariables; reading either one before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fromTime: String
    private lateinit var toTime: String
    /**
     * Records which row was clicked last; only updateUI reads it.
     */
    private var chooseFrom = true
    override fun initVariables() {
        // If nothing is stored yet, the window defaults to 22:00 through 07:00.
        fromTime = DBUtil.getString("SETTING_NOTIFICATION_FROM_TIME", "22:00")
        toTime = DBUtil.getString("SETTING_NOTIFICATION_TO_TIME", "07:00")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_notification_scheduled)
        initUI()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_notification_scheduled_from).text = formatDate(fromTime)
        findViewById<TextView>(R.id.tv_notification_scheduled_to).text = formatDate(toTime)
        findViewById<ImageView>(R.id.iv_notification_scheduled_back).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.ll_notification_scheduled_from).setOnClickListener {
            chooseFrom = true
            updateUI()

            supportFragmentManager.showChooseSingleTimeBottomDialog(fromTime, object : ChooseSingleTimeBottomDialog.OnChooseSingleTimeBottomDialogListener {
                override fun chooseInterval(time: String) {
                    // A start time is rejected if it equals the end time, or if it is the other
                    // spelling of midnight, e.g. picking "00:00" while the stored end is "24:00".
                    // The midnight cases read the stored end rather than toTime, which gives the
                    // same answer only because toTime and the stored value are always written
                    // together.
                    if (time == toTime || time == "00:00" && DBUtil.getString("SETTING_NOTIFICATION_TO_TIME", "07:00") == "24:00" || time == "24:00" && DBUtil.getString("SETTING_NOTIFICATION_TO_TIME", "07:00") == "00:00") {
                        val dialog = SignErrorDialog(this@NotificationScheduledActivity)
                        dialog.btnText = getCompatString(R.string.me_ok)
                        dialog.content = getCompatString(R.string.me_from_can_not_be_to)
                        dialog.listener = object : SignErrorDialog.OnSignErrorDialogListener {
                            override fun clickBtn() {
                                dialog.dismiss()
                            }
                        }
                        dialog.show()
                        // Returning early leaves fromTime, the stored value and the label
                        // unchanged, so the previous start stays in effect.
                        return
                    }
                    // The field, the stored value and the label are updated together, so later
                    // checks against either source see the same start.
                    fromTime = time
                    DBUtil.put("SETTING_NOTIFICATION_FROM_TIME", time)
                    findViewById<TextView>(R.id.tv_notification_scheduled_from).text = formatDate(time)
                }
            })
        }

        findViewById<LinearLayout>(R.id.ll_notification_scheduled_to).setOnClickListener {
            chooseFrom = false
            updateUI()

            supportFragmentManager.showChooseSingleTimeBottomDialog(toTime, object : ChooseSingleTimeBottomDialog.OnChooseSingleTimeBottomDialogListener {
                override fun chooseInterval(time: String) {
                    // Mirrors the start check: the end may not equal fromTime, and "00:00" versus
                    // a stored "24:00" start, or the reverse, also counts as equal.
                    if (time == fromTime || time == "00:00" && DBUtil.getString("SETTING_NOTIFICATION_FROM_TIME", "22:00") == "24:00" || time == "24:00" && DBUtil.getString("SETTING_NOTIFICATION_FROM_TIME", "22:00") == "00:00") {
                        val dialog = SignErrorDialog(this@NotificationScheduledActivity)
                        dialog.btnText = getCompatString(R.string.me_ok)
                        dialog.content = getCompatString(R.string.me_from_can_not_be_to)
                        dialog.listener = object : SignErrorDialog.OnSignErrorDialogListener {
                            override fun clickBtn() {
                                dialog.dismiss()
                            }
                        }
                        dialog.show()
                        return
                    }
                    // Keeps toTime and the stored end in step for the start row's midnight check.
                    toTime = time
                    DBUtil.put("SETTING_NOTIFICATION_TO_TIME", time)
                    findViewById<TextView>(R.id.tv_notification_scheduled_to).text = formatDate(time)
                }
            })
        }
    }

    /**
     * Gives the chosen row's underline the brand colour and the other row's the neutral line
     * colour, so exactly one row appears selected.
     */
    private fun updateUI() {
        if (chooseFrom) {
            findViewById<View>(R.id.vi_notification_scheduled_from).setBackgroundColor(getCompatColor(R.color.base_brand_color))
            findViewById<View>(R.id.vi_notification_scheduled_to).setBackgroundColor(getCompatColor(R.color.quick_select_line_color))
        } else {
            findViewById<View>(R.id.vi_notification_scheduled_from).setBackgroundColor(getCompatColor(R.color.quick_select_line_color))
            findViewById<View>(R.id.vi_notification_scheduled_to).setBackgroundColor(getCompatColor(R.color.base_brand_color))
        }
    }

    /**
     * Time strings are stored in 24-hour "HH:mm" form. Values other than "24:00" are parsed and
     * shown with the "hh:mm a" pattern, so "22:00" shows as "10:00 PM". "24:00" is handled before
     * any parsing happens.
     */
    private fun formatDate(time: String): String {
        // "24:00" is shown as midnight outside the zh_CN locale
        return if ("24:00" == time) {
            if (LanguageUtil.getAppLanguage() == "zh_CN") time else "12:00 AM"
        } else {
            val date = TimeUtil.fromString(time, "HH:mm")
            TimeUtil.toString(date, "hh:mm a")
        }
    }
}
