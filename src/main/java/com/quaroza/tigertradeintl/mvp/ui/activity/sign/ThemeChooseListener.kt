/*
 * Applies the theme choice. It stores whether appearance follows the system, repeats the choice as
 * a reply box, and attaches the listener that later sets day or night mode and moves on to the
 * news-push step. Each branch adds its box to the assistant container before the step is saved.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_SETTING_STEP
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class ThemeChooseListener(val parent: ThemeAssistantListener) : ChooseBox.OnChooseBoxListener {

    override fun onDismissComplete(index: Int) {
        // Indices 0 and 1 match the night and day images in ThemeAssistantListener's box. Every
        // other index takes the follow-system branch.
        when (index) {
            0 -> {
                // Picking an explicit theme turns follow-system off. The actual switch to night
                // happens later, in ThemeNightListener.
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", false)
                ClientBox.Builder(parent.parent.activity)
                    .setImage(R.mipmap.ic_assistant_night)
                    .setListener(ThemeNightListener(this))
                    .build()
                    .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
            }
            1 -> {
                // Same as the night branch, but ThemeDayListener later switches the mode to day if
                // needed.
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", false)
                ClientBox.Builder(parent.parent.activity)
                    .setImage(R.mipmap.ic_assistant_day)
                    .setListener(ThemeDayListener(this))
                    .build()
                    .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
            }
            else -> {
                // Only this branch stores true. Its listener changes no day/night mode and just
                // advances the flow.
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", true)
                ClientBox.Builder(parent.parent.activity)
                    .setText(getCompatString(R.string.assistant_theme_follow_setting))
                    .setListener(ThemeFollowSystemListener(this))
                    .build()
                    .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
            }
        }
        // Saved as 1 for every index, after the reply box is added. The news-push answer later
        // overwrites it with 2.
        DBUtil.put(ASSISTANT_SETTING_STEP, 1)
    }

}
