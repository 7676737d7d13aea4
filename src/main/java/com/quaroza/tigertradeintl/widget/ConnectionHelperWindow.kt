/*
 * A floating panel that shows a connection status line and a newest-first list of text messages.
 * The first init block inflates the layout into this frame, and the second one wires the
 * RecyclerView to a MultiTypeAdapter that binds String items. A control text toggles between
 * running and paused; while paused addMessage drops incoming messages. The panel starts in the
 * running state.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ConnectionHelperWindow @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(
        context, attributeSet, defStyle
) {

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()

    private var isRunning = false

    init {
        View.inflate(context, R.layout.layout_connection_helper_window, this)
    }

    /**
     * Runs after the inflate block above, so the views it looks up already exist.
     */
    init {
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(String::class.java, ConnectionHelperViewBinder())

        // Change animations are turned off below, so the full refresh on each message does not
        // cross-fade rows.
        findViewById<RecyclerView>(R.id.rv_connection_helper_window).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_connection_helper_window).adapter = adapter

        (findViewById<RecyclerView>(R.id.rv_connection_helper_window).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Each click flips the running flag and shows the new state in the same text view.
        findViewById<TextView>(R.id.tv_connection_helper_window_control).setOnClickListener {
            isRunning = !isRunning
            if (isRunning) {
                findViewById<TextView>(R.id.tv_connection_helper_window_control).text = "running"
            } else {
                findViewById<TextView>(R.id.tv_connection_helper_window_control).text = "pause"
            }
        }

        //初始化控制开关
        isRunning = true
        findViewById<TextView>(R.id.tv_connection_helper_window_control).text = "running"
    }

    fun setConnectionStatus(status: String) {
        findViewById<TextView>(R.id.tv_connection_helper_window_status)?.text = status
    }

    fun addMessage(message: String) {
        // Messages arriving while paused are discarded, not queued.
        if (!isRunning) return

        // Caps memory use: at 500 entries the list is emptied, so the next message leaves exactly
        // one entry.
        if (dataItems.size >= 500) dataItems.clear()

        // Inserted at index 0 so the newest message is shown first.
        dataItems.add(0, message)
        adapter.notifyDataSetChanged()
    }

}
