/*
 * After the user's "no" reply box dismisses, this adds a loading box whose listener shows the
 * assistant's answer. The activity is three parents up, through the choose, assistant and loading
 * listeners.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.assistant.ClientBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class NewsPushNoListener(val parent: NewsPushChooseListener) : ClientBox.OnClientBoxListener {

    override fun onDismissComplete() {
        LoadingBox.Builder(parent.parent.parent.activity)
            .setListener(NewsPushReplyLoadingListener(this))
            .build()
            .also { parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
