/*
 * Passes the launching intent to handleOpenClickFromActivity as soon as views are initialized,
 * without setting any layout of its own.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.app.utils.handleOpenClickFromActivity
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

class OpenClickActivity : BaseInjectActivity<IPresenter>(){
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        handleOpenClickFromActivity(this, intent)
    }
}
