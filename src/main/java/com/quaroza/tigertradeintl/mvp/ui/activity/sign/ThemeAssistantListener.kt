/*
 * After the theme prompt dismisses, this adds a picture choice box with the night image first and
 * the day image second, and hands the picked index to ThemeChooseListener, which reaches the
 * activity through ThemeLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Build
import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

class ThemeAssistantListener(val parent: ThemeLoadingListener) : AssistantBox.OnAssistantBoxListener {

    override fun onDismissComplete() {
        ChooseBox.Builder(parent.activity)
            .setImages(
                arrayOf(
                    R.mipmap.ic_assistant_night,
                    R.mipmap.ic_assistant_day
                )
            )
            .setTexts(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(getCompatString(R.string.assistant_theme_follow_setting), "") else arrayOf("")
            )
            .setPic(true)
            .setListener(ThemeChooseListener(this))
            .build()
            .also { parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
