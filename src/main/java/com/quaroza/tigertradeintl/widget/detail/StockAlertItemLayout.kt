/*
 * Builds one editable row of a stock price alert, made of a title, a value field, a currency label
 * and an on/off switch, all inflated from a layout into this frame. The properties read and write
 * the child views directly, so besides the view tree the row keeps only its container id, alert id
 * and listener. A long press on the inner container opens a confirm dialog. Confirming hands this
 * row, its container id and its alert id to the delete listener.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

class StockAlertItemLayout : FrameLayout {

    private lateinit var flContainer: FrameLayout
    lateinit var input: EditText
    lateinit var switchView: BaseSwitchView

    /**
     * Stays 0 unless the listener constructor sets it, and is passed unchanged to the delete
     * listener.
     */
    private var containerId: Int = 0
    /**
     * Null unless passed to the listener constructor, and is forwarded as is to the delete
     * listener.
     */
    private var alertId: Long? = null

    private lateinit var listener: AlertItemDeleteListener

    /**
     * initView runs before listener is stored, which works because the long-press lambda reads
     * listener only when a press actually happens.
     */
    constructor(context: Context, listener: AlertItemDeleteListener, containerId: Int, alertId: Long? = null) : super(context) {
        initView(context)
        this.listener = listener
        this.containerId = containerId
        this.alertId = alertId
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Each accessor looks up its view by id on every call, and StringUtil.toString turns the
     * view's text into a String.
     */
    var alertTitle: String
        get() {
            return StringUtil.toString(findViewById<TextView>(R.id.tv_stock_alert_item_title).text)
        }
        set(value) {
            findViewById<TextView>(R.id.tv_stock_alert_item_title).text = value
        }

    var alertValue: String
        get() {
            return StringUtil.toString(findViewById<EditText>(R.id.edt_stock_alert_item).text)
        }
        set(value) {
            findViewById<EditText>(R.id.edt_stock_alert_item).setText(value)
        }

    var currency: String
        get() {
            return StringUtil.toString(findViewById<TextView>(R.id.tv_stock_alert_item_currency).text)
        }
        set(value) {
            findViewById<TextView>(R.id.tv_stock_alert_item_currency).text = value
        }

    var currencyColor: Int
        get() {
            return findViewById<TextView>(R.id.tv_stock_alert_item_currency).currentTextColor
        }
        set(value) {
            findViewById<TextView>(R.id.tv_stock_alert_item_currency).setTextColor(value)
        }

    fun setEditTextColor(color: Int) {
        input.setTextColor(color)
    }

    fun setEditHint(hint: String) {
        input.setHint(hint)
    }

    /**
     * Setting goes through initState on the switch, and reading asks isOn.
     */
    var switchState : Boolean
        get() {
            return findViewById<BaseSwitchView>(R.id.switch_view_stock_alert_item).isOn()
        }
        set(value) {
            findViewById<BaseSwitchView>(R.id.switch_view_stock_alert_item).initState(value)
        }

    private fun initView(context: Context) {
        // Attaching to this frame must come first so that the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_item_stock_alert, this, true)
        flContainer = findViewById(R.id.fl_stock_alert_item)
        input = findViewById(R.id.edt_stock_alert_item)
        switchView = findViewById(R.id.switch_view_stock_alert_item)
        // Long press asks for confirmation before deleting this alert
        flContainer.setOnLongClickListener {
            val dialog = BaseDialog(context)
            dialog.setContent(getCompatString(R.string.detail_alert_delete_tip))
            dialog.setBtnLeftText(getCompatString(R.string.detail_cancel))
            dialog.setBtnRightText(getCompatString(R.string.detail_alert_delete))
            dialog.setOnCancel { dialog.safeDismiss() }
            dialog.setOnSuccess {
                // The listener is called before the dialog closes, and this class does not remove
                // the row itself.
                listener.alertItemDelete(this, containerId, alertId)
                dialog.safeDismiss()
            }
            dialog.safeShow(context)
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }
    }


    interface AlertItemDeleteListener {
        /**
         * Receives the row itself together with the container id and alert id given at
         * construction.
         */
        fun alertItemDelete(alertItemLayout: StockAlertItemLayout, containerId: Int, alertId: Long?)
    }
}
