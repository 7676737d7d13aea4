/*
 * Builds a row of six one-digit numeric boxes for entering a verification code, and reports
 * progress and the finished code through onCodeFinishListener. Text changes, key presses and focus
 * changes from every box all lead into focus() and backFocus(). These pick the box to act on by
 * scanning the children by index, not by which box raised the event. focus() moves input to the
 * first empty box and, once all six hold a digit, passes the joined string to onComplete. Calling
 * useCustomKeyboard(parentView) after construction replaces the system keyboard with OrderKeyboard
 * and turns showKeyboard and hideKeyboard into no-ops.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.showKeyboard
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard

class VerificationCodeEditView : LinearLayout, TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Box side length in pixels, read from the add_mark_edit_width attribute; 0 means the boxes
     * are sized from the screen width instead.
     */
    private var editWidth: Float = 0f
    /**
     * Number of boxes; every loop and getChildAt cast assumes the children are exactly these
     * EditTexts, in order.
     */
    private val edtNum = 6
    /**
     * Time of the last box cleared by backFocus, used to ignore delete presses that arrive within
     * 100 ms of it.
     */
    private var endTime: Long = 0
    private var pwdEdtType: Boolean = false
    /**
     * Set by useCustomKeyboard; once true, the system keyboard helpers are skipped.
     */
    private var useCustomKeyboard: Boolean = false
    var onCodeFinishListener: OnVerificationCodeFinishListener? = null
    /**
     * The JvmName keeps this function's JVM signature from clashing with the setter generated for
     * the onCodeFinishListener property.
     */
    @JvmName("codeFinishListener") fun setOnCodeFinishListener(listener: OnVerificationCodeFinishListener?) { onCodeFinishListener = listener }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditView)
        pwdEdtType = typedArray.getBoolean(R.styleable.VerificationCodeEditView_add_mark_pwd, false)
        editWidth = typedArray.getDimension(R.styleable.VerificationCodeEditView_add_mark_edit_width, 0f)
        typedArray.recycle()
        gravity = Gravity.CENTER
        // Children are added in index order, so child i is the box whose id is i.
        for (i in 0 until edtNum) {
            val editText = EditText(context)
            initEditText(editText, i)
            addView(editText)
            if (i == 0) {
                editText.isFocusable = true
            }
        }
    }

    private fun initEditText(editText: EditText, i: Int) {
        val screenWidth = getScreenWidthPx()
        val dp105 = dp2px(105f)
        // For example, on a 1080 px wide screen where dp2px(105f) returns 315, each box is (1080 -
        // 315) / 6 = 127 px square after integer division; a nonzero editWidth overrides this.
        var width = (screenWidth - dp105) / 6
        if (editWidth != 0f) {
            width = editWidth.toInt()
        }
        val margin = dp2px(6.5f)
        val lp = LayoutParams(width, width)
        lp.bottomMargin = 0
        lp.topMargin = 0
        lp.leftMargin = margin
        lp.rightMargin = margin
        lp.gravity = Gravity.CENTER
        editText.layoutParams = lp
        editText.gravity = Gravity.CENTER
        editText.id = i
        editText.isCursorVisible = true
        editText.maxEms = 1
        editText.setTextColor(getCompatColor(R.color.base_main_text))
        editText.textSize = 24f
        editText.maxLines = 1
        // The length filter and number input type limit each box to a single digit, so any
        // accepted input fills its box.
        editText.filters = arrayOf(InputFilter.LengthFilter(1))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.changePwdEdtType(pwdEdtType)
        editText.setPadding(0, 0, 0, 0)
        editText.setOnKeyListener(this)
        editText.setBackgroundResource(R.drawable.sign_verification_code)
        // If the field cannot be reached, the exception is dropped and the platform cursor stays.
        try {
            // Swap the cursor drawable through the hidden TextView field
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(editText, R.drawable.sign_edt_cursor)
        } catch (ignored: Exception) {
        }
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
        editText.setOnKeyListener(this)
    }

    /**
     * Must be called after construction because it reads the six children; it sends focus gains
     * and action code 3 to the same handlers used by the system focus and key listeners.
     */
    fun useCustomKeyboard(parentView: View) {
        useCustomKeyboard = true
        for (i in 0 until edtNum) {
            OrderKeyboard(context, parentView, 4).attachTo(this.getChildAt(i) as EditText,
                    onFocusChangeListener = { _, hasFocus -> this.handleOnFocusChange(hasFocus) },
                    onActionListener = { keyCode -> if (keyCode == 3) this.handleOnKeyDel() })
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Empty text, as set by backFocus and clear, returns early, so clearing a box neither moves
     * focus forward nor reports a change; any non-empty entry advances focus and then calls
     * onChange.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isEmpty()) return
        focus()
        if (onCodeFinishListener != null) {
            onCodeFinishListener?.onChange()
        }
    }

    /**
     * Returns false, so the delete key still reaches the box's own handling after backFocus has
     * run.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handleOnKeyDel()
        }
        return false
    }

    private fun handleOnKeyDel() {
        backFocus()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        handleOnFocusChange(hasFocus)
    }

    private fun handleOnFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            focus()
        }
    }

    /**
     * The enabled state is passed on to each box individually.
     */
    override fun setEnabled(enabled: Boolean) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isEnabled = enabled
        }
    }

    /**
     * Scans from the left: boxes before the first empty one lose their cursor, and the first empty
     * one gets the cursor and focus, ending the scan. For example, with digits in boxes 0 and 1,
     * focus lands on box 2. Only when no box is empty does the scan fall through; the last box is
     * then non-empty, so the code is reported.
     */
    private fun focus() {
        for (i in 0 until childCount) {
            val editText = getChildAt(i) as EditText
            val str = editText.text
            if (str.isEmpty()) {
                editText.isCursorVisible = true
                editText.requestFocus()
                return
            }
            editText.isCursorVisible = false
        }

        val editText = getChildAt(edtNum - 1) as EditText
        val str = editText.text
        if (str.isNotEmpty()) {
            getResult()
        }
    }

    /**
     * Scans from the right, clears only the last non-empty box and focuses it; with boxes 0 to 2
     * filled, a delete empties box 2. A delete within 100 ms of the previous clear is ignored.
     */
    private fun backFocus() {
        val currentTimeMillis = System.currentTimeMillis()
        for (i in (edtNum - 1) downTo 0) {
            val editText = getChildAt(i) as EditText
            val str = editText.text
            if (str.isNotEmpty() && currentTimeMillis - endTime > 100) {
                editText.setText("")
                editText.isCursorVisible = true
                editText.requestFocus()
                endTime = currentTimeMillis
                return
            }
        }
    }

    /**
     * Joins the boxes in child order, one character per box; focus() calls this only when every
     * box is filled.
     */
    private fun getResult() {
        val buffer = StringBuffer()
        for (i in 0 until edtNum) {
            val editText = getChildAt(i) as EditText
            buffer.append(editText.text)
        }
        onCodeFinishListener?.onComplete(buffer.toString())
    }

    /**
     * 清空
     */
    fun clear() {
        // Setting each box to empty makes afterTextChanged return early, so focus is placed on box
        // 0 explicitly here.
        for (i in 0 until edtNum) {
            val editText = getChildAt(i) as EditText
            editText.setText(null)
            if (i == 0) {
                editText.isCursorVisible = true
                editText.requestFocus()
            }
        }
    }

    fun showKeyboard() {
        // Does nothing once useCustomKeyboard has been called.
        if (!useCustomKeyboard) {
            (getChildAt(0) as EditText).showKeyboard()
            (getChildAt(1) as EditText).showKeyboard()
            (getChildAt(2) as EditText).showKeyboard()
            (getChildAt(3) as EditText).showKeyboard()
            (getChildAt(4) as EditText).showKeyboard()
            (getChildAt(5) as EditText).showKeyboard()
        }
    }

    fun hideKeyboard() {
        // Likewise skipped once useCustomKeyboard has been called.
        if (!useCustomKeyboard) {
            (getChildAt(0) as EditText).hideKeyboard()
            (getChildAt(1) as EditText).hideKeyboard()
            (getChildAt(2) as EditText).hideKeyboard()
            (getChildAt(3) as EditText).hideKeyboard()
            (getChildAt(4) as EditText).hideKeyboard()
            (getChildAt(5) as EditText).hideKeyboard()
        }
    }

}
