package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * One entry of a stock's info center: an icon and a header in the grid, an optional action panel
 * (title, message and one button), an unread check, and the order it takes (lower first).
 */
class InfoCenterConfigItem private constructor(
    val symbol: String,
    val type: String,
    val iconRes: Int,
    val headerTitle: String,
    val action: Action?,
    val showUnread: () -> Boolean,
    val sort: Int
) {

    /**
     * btn1Onclick gets a callback that closes the dialog; onShowAction runs when the panel opens.
     */
    class Action private constructor(
        val title: String,
        val message: CharSequence,
        val btn1Name: String,
        val btn1Onclick: (() -> Unit) -> Unit,
        val onShowAction: () -> Unit
    ) {
        companion object {
            fun create(
                title: String,
                message: CharSequence,
                btn1Title: String = "",
                btn1OnClick: (() -> Unit) -> Unit = { it() },
                onShowActionOnClick: () -> Unit = {}
            ) = Action(title, message, btn1Title, btn1OnClick, onShowActionOnClick)
        }
    }

    companion object {
        fun create(
            symbol: String,
            type: String,
            tagResId: Int,
            headerTitle: String,
            action: Action? = null,
            showUnread: () -> Boolean = { false },
            priority: Int = 0
        ) = InfoCenterConfigItem(symbol, type, tagResId, headerTitle, action, showUnread, priority)
    }
}
