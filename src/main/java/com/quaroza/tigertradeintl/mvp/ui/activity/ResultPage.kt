package com.quaroza.tigertradeintl.mvp.ui.activity

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R

/**
 * Fills the page that closes a flow (activity_result_page): a title, what happened, and a button;
 * back and the button both run onDone, which finishes the page unless given otherwise.
 */
internal fun Activity.showResultPage(title: CharSequence, content: CharSequence, button: CharSequence, onDone: () -> Unit = { finish() }) {
    setContentView(R.layout.activity_result_page)
    findViewById<TextView>(R.id.tv_result_page_title).text = title
    findViewById<TextView>(R.id.tv_result_page_content).text = content
    findViewById<Button>(R.id.btn_result_page_done).apply {
        text = button
        setOnClickListener { onDone() }
    }
    findViewById<ImageView>(R.id.iv_result_page_back).setOnClickListener { onDone() }
}
