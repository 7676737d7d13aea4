/*
 * A client-box listener that adds no behaviour beyond the interface's own.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class SaveSettingClientStayAgreeAgainListener : ClientBox.OnClientBoxListener
