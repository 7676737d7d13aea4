/*
 * Shows the open-account guide layout and has no presenter logic; its only behaviour is finishing
 * the activity when the back image is tapped.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.openaccount

import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

class OpenAccountGuideActivity : BaseInjectActivity<IPresenter>(){
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_open_account_guide)
        // The back image can only be found after setContentView has set the layout.
        findViewById<ImageView>(R.id.iv_open_account_guide_back).setOnClickListener { finish()}
    }

}
