/*
 * After a loading box dismisses, this shows an assistant message about choosing a theme, with the
 * wording picked by platform level. It then hands control to ThemeAssistantListener with this
 * object as its parent, which gives that listener the activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Build
import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class ThemeLoadingListener(val activity : AssistantActivity) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        var text1 : String = ""
        // SDK level 29 and above gets its own string; every lower level shares the general one.
        if(Build.VERSION.SDK_INT >= 29) {
            text1 = getCompatString(R.string.assistant_theme_choose_android_o)
        } else {
            text1 = getCompatString(R.string.assistant_theme_choose)
        }
        var box = AssistantBox.Builder(activity)
                .setText(text1)
                .setListener(ThemeAssistantListener(this))
                .build()
        activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }


}
