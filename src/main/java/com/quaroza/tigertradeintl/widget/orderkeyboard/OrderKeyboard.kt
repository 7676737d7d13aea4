/*
 * Puts an in-app numeric keypad in place of the system input method for one EditText, shown at the
 * bottom of a parent view. The constructor fixes the key layout by type and builds the slide
 * animations. attachTo binds an EditText, blocks the system keyboard and shows or hides the keypad
 * as focus changes. Key presses go from keyboardActionListener to handleKeyCode, which edits the
 * text at the cursor and reports order-book, delete and confirm actions. A TextWatcher keeps the
 * confirm key enabled only while the text is non-empty, and detach undoes the binding.
 */
package com.quaroza.tigertradeintl.widget.orderkeyboard

import android.app.Activity
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import com.quaroza.tigertradeintl.R

class OrderKeyboard {
    companion object {
        /**
         * Layout selectors for the constructor; any other value falls back to the price layout.
         */
        const val TYPE_PRICE_HAS_ORDER_BOOK = 2
        const val TYPE_PRICE = 1

        const val TYPE_QUANTITY = 3

        const val TYPE_PWD = 4

        // 操作事件
        const val ACTION_ORDER_BOOK = 1
        const val ACTION_CONFIRM = 2
        const val ACTION_DEL = 3

        // 确定键颜色
        const val CONFIRM_COLOR_BLUE = 1
        const val CONFIRM_COLOR_RED = 2
        const val CONFIRM_COLOR_GREEN = 3
    }



    /**
     * Used only as the inflation context for the keypad view.
     */
    private var context: Context? = null
    private var parentView: View? = null
    /**
     * Inflated lazily in showSoftKeyboard and reused across show and hide; detach sets it back to
     * null.
     */
    private var keyboardView: OrderKeyboardView? = null
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    private var editText: EditText? = null
    /**
     * Null, or any value other than the three CONFIRM_COLOR constants, leaves the keypad view's
     * own confirm styling.
     */
    private var confirmColor: Int? = null
    /**
     * Chosen once per instance, so every EditText attached to this instance gets the same layout.
     */
    private var keyboard: Keyboard

    private var onActionListener: ((Int) -> Unit?)? = null


    /**
     * Mounts the keypad on the activity's content container, which showSoftKeyboard then casts to
     * ViewGroup.
     */
    constructor(activity: Activity, @Type type: Int) : this(activity,
            activity.window.decorView.findViewById(android.R.id.content), type)

    /**
     * parentView must be a ViewGroup, because showSoftKeyboard casts it and adds the keypad with
     * FrameLayout params.
     */
    constructor(context: Context, parentView: View, @Type type: Int) {
        this.context = context
        this.parentView = parentView
        this.parentView?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }

        //默认键盘的布局
        keyboard = when (type) {
            TYPE_PRICE -> {
                Keyboard(context, R.xml.order_keyboard_price)
            }
            TYPE_PRICE_HAS_ORDER_BOOK -> {
                Keyboard(context, R.xml.order_keyboard_price_has_order_book)
            }
            TYPE_QUANTITY -> {
                Keyboard(context, R.xml.order_keyboard_quantity)
            }
            TYPE_PWD -> {
                Keyboard(context, R.xml.order_keyboard_pwd)
            }
            else -> {
                Keyboard(context, R.xml.order_keyboard_price)
            }
        }

        //初始化动画
        slideInAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f)
        // Slides in from one full own-height below its final spot up to rest, over 250 ms.
        slideInAnim!!.duration = 250L

        // The reverse of slideInAnim: moves down by its own height over 250 ms; hideSoftKeyboard
        // removes the view when it ends.
        slideOutAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f)
        slideOutAnim!!.duration = 250L

    }

    /**
     * The focus and action callbacks are optional. showKeyBoardWithAnimWhenOnFocus animates only
     * shows caused by a later focus gain, never the first show here. showShadow is passed on to
     * the keypad view.
     */
    fun attachTo(editText: EditText, onFocusChangeListener: ((View, Boolean) -> Unit?)? = null,
                 onActionListener: ((Int) -> Unit?)? = null, @ConfirmColor confirmColor: Int? = null,
                 showKeyBoardWithAnimWhenOnFocus: Boolean = true, showShadow: Boolean = false) {
        this.editText = editText
        editText.run {
            this@OrderKeyboard.onActionListener = onActionListener
            // 确定键的颜色
            this@OrderKeyboard.confirmColor = confirmColor

            // 屏蔽输入法
            hideSystemSoftKeyboard(this)
            //使键盘跟editText关联起来
            this@OrderKeyboard.editText!!.getTag(R.id.tag_order_keyboard).let {
                // Only one keypad may own an EditText, so a keypad already stored in the view's
                // tag is detached first.
                if (it is OrderKeyboard) {
                    it.detach()
                }
            }

            this@OrderKeyboard.editText!!.setTag(R.id.tag_order_keyboard, this@OrderKeyboard)
            // The first state follows the current focus and never animates.
            if (isFocused) {
                showSoftKeyboard(false, showShadow)
            } else {
                hideSoftKeyboard(false)
            }

            // This replaces any focus listener the EditText had; the caller's listener is called
            // after the keypad has been shown or hidden.
            setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    showSoftKeyboard(showKeyBoardWithAnimWhenOnFocus, showShadow)
                } else {
                    hideSoftKeyboard(false)
                }
                onFocusChangeListener?.invoke(view, hasFocus)
            })

            // Paired with removeTextChangedListener in detach.
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * From API 11 on, setShowSoftInputOnFocus(false) is called by reflection, so focus never
     * raises the system keyboard and the input type is kept. Any failure there is only logged.
     * Older versions instead clear the input type.
     */
    private fun hideSystemSoftKeyboard(editText: EditText) {
        //设置是否禁用当前输入框的输入法，传入true为禁用，传入false则可启用。
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType!!)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            editText.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Removes the text watcher, takes the keypad off screen and clears the tag. It then drops both
     * references, so a later show inflates a fresh view.
     */
    fun detach() {
        editText?.let {
            it.removeTextChangedListener(textWatcher)
        }
        if (keyboardView != null && keyboardView!!.parent != null) {
            (keyboardView!!.parent as ViewGroup).removeView(keyboardView)
        }
        editText?.let {
            it.setTag(R.id.tag_order_keyboard, null)
        }

        editText = null
        keyboardView = null
    }

    // 确定键是否是可用状态
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Keeps the confirm key in step with the text after every edit, including edits made
            // by handleKeyCode.
            keyboardView?.confirmEnable = !TextUtils.isEmpty(s?.toString()) and true
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    /**
     * Of all the callbacks, only onKey does anything; it passes the key's primary code on.
     */
    private var keyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun swipeRight() {
        }

        override fun swipeLeft() {
        }

        override fun swipeUp() {
        }

        override fun swipeDown() {
        }

        override fun onPress(primaryCode: Int) {
        }


        override fun onRelease(primaryCode: Int) {
        }

        override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
            handleKeyCode(primaryCode)
        }

        override fun onText(text: CharSequence?) {
        }

    }

    /**
     * The shadow is set on every call. If the view is already attached, the method returns right
     * after that, so layout, listener, animation and colour are applied only when the view is
     * added.
     */
    private fun showSoftKeyboard(anim: Boolean = false, showShadow: Boolean = false) {
        if (keyboardView == null) {
            keyboardView = LayoutInflater.from(context).inflate(R.layout.layout_order_keyboard_view, null) as OrderKeyboardView
        }

        keyboardView?.setShowShadow(showShadow)

        if (keyboardView?.parent != null) {
            return
        }
        keyboardView!!.keyboard = keyboard
        keyboardView!!.isEnabled = true
        keyboardView!!.isPreviewEnabled = false //设置按下的提示
        keyboardView!!.setOnKeyboardActionListener(keyboardActionListener)
        //初始化布局（默认放到底部显示）
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Bottom gravity, under FrameLayout params, pins the keypad to the lower edge over the
        // parent's other content.
        params.gravity = Gravity.BOTTOM
        (parentView as ViewGroup).addView(keyboardView, params)
        if (anim) {
            keyboardView!!.startAnimation(slideInAnim)
        }
        val current = keyboardView
        when (confirmColor) {
            OrderKeyboard.CONFIRM_COLOR_BLUE -> current?.setBlueConfirm()
            OrderKeyboard.CONFIRM_COLOR_RED -> current?.setRedConfirm()
            OrderKeyboard.CONFIRM_COLOR_GREEN -> current?.setGreenConfirm()
        }
        // Sets the first confirm state from the text already present, since the watcher fires only
        // on later edits.
        current?.confirmEnable = !TextUtils.isEmpty(editText?.text.toString())
    }

    /**
     * Returns at once if no keypad is attached. With anim, the slide-out plays first and its end
     * callback calls this method again without anim to do the removal.
     */
    fun hideSoftKeyboard(anim: Boolean = false) {
        if (keyboardView == null || keyboardView!!.parent == null) {
            return
        }
        if (anim) {
            slideOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    hideSoftKeyboard(false)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            keyboardView!!.startAnimation(slideOutAnim)
        } else {
            (keyboardView!!.parent as ViewGroup).removeView(keyboardView)
            // Clearing focus fires the focus listener, whose hideSoftKeyboard(false) call returns
            // at once because the view has already been removed.
            editText?.clearFocus()
        }
    }

    private fun handleKeyCode(primaryCode: Int) {
        editText?.also {
            // Keys are ignored while the EditText lacks focus.
            if (!(it.hasFocus())) {
                return
            }

            val editable = it.editableText
            val start = it.selectionStart
            val str = editable.toString()
            when (primaryCode) {
                // 无操作的按键
                -99 -> {
                }
                // Opens the order book through the listener without changing the text.
                10000 -> onActionListener?.invoke(ACTION_ORDER_BOOK)
                //删除键
                Keyboard.KEYCODE_DELETE -> {
                    // Deletes the character before the cursor. For example, "12.5" with the cursor
                    // at 4 becomes "12." with the cursor at 3. The text is then set again and the
                    // cursor restored, and ACTION_DEL is reported even when nothing was deleted.
                    if (!TextUtils.isEmpty(editable) && start > 0) {
                        editable.delete(start - 1, start)
                        it.setText(editable.toString())
                        it.setSelection(start - 1)
                    }
                    onActionListener?.invoke(ACTION_DEL)
                }
                // 确认键
                Keyboard.KEYCODE_DONE -> {
                    // Confirm does nothing on empty text. Otherwise the keypad slides out, and the
                    // listener hears ACTION_CONFIRM while the animation is still playing.
                    if (TextUtils.isEmpty(str)) {
                        return
                    }
                    hideSoftKeyboard(true)
                    onActionListener?.invoke(ACTION_CONFIRM)

                }
                // 收起键盘
                10001 -> hideSoftKeyboard(true)
                // 小数点按钮
                46 -> if (TextUtils.isEmpty(str)) {//不能以点开头
                    // Code 46 is ASCII '.'. On empty text "0." is inserted so the value never
                    // starts with a dot, and a second dot is refused. Digit keys carry ASCII
                    // codes, so subtracting 48 gives the digit: 55 inserts "7".
                    editable.insert(start, "0.")
                } else if (!str.contains(".")) {//没有点的情况下还能输入点
                    editable.insert(start, ".")
                }
                else -> editable.insert(start, (primaryCode - 48).toString())
            }
        }
    }

    /**
     * Holds no list of allowed values and is kept only in source, so it documents the type
     * arguments without limiting them.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class Type

    /**
     * Marks confirm-colour arguments, meant to be one of the CONFIRM_COLOR constants, but like
     * Type it enforces nothing.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class ConfirmColor
}
