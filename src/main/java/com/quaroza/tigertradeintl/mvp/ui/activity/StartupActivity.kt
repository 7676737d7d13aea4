package com.quaroza.tigertradeintl.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignGuideActivity

class StartupActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val START_UP_DELAY_MILLIS = 1200L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)
    }

    override fun onStart() {
        super.onStart()
        BranchModel.initSession(intent?.data, this)
        // onStart runs every time the activity becomes visible; startCountDown replaces any
        // navigation callback still pending.
        startCountDown()
    }

    override fun onBackPressed() {
        handler.removeCallbacksAndMessages(null)
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later reads of intent see it.
        setIntent(intent)
        BranchModel.reInitSession(this)
    }

    private fun startCountDown() {
        // The callback is posted on this class's handler field. After 1200
        // ms it opens sign-in or home, depending on login state, then finishes.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (!AuthModel.isUserLogin()) {
                openSignGuideActivity(this)
            } else {
                openHomeActivity(this)
            }
            finish()
        }, START_UP_DELAY_MILLIS)
    }
}
