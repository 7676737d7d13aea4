package com.quaroza.tigertradeintl.mvp.base

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.bindLifecycle
import com.quaroza.tigertradeintl.app.utils.setWindowKeepScreenOn
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.uber.autodispose.AutoDisposeConverter

import dagger.android.AndroidInjection

import javax.inject.Inject

import timber.log.Timber

/**
 * Base activity that injects its presenter, applies the language, screen-on and status-bar
 * settings, and splits data loading into first-load and every-resume hooks.
 */
abstract class BaseInjectActivity<P : IPresenter> : AppCompatActivity() {

    /**
     * Stays null when injection fails. Subclasses must allow for that.
     */
    @set:Inject
    var presenter: P? = null

    private var firstLoad = true
    private var lastTapTime: Long = 0

    abstract fun initVariables()
    abstract fun initViews(savedInstanceState: Bundle?)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing injector raises IllegalArgumentException. This is only logged, and the
        // activity carries on without a presenter.
        try {
            //inject ahead of super.onCreate
            AndroidInjection.inject(this)
        } catch (e: IllegalArgumentException) {
            Timber.v("inject fail because: " + e.message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Language, window and status-bar setup also happen before super.onCreate.
        LanguageUtil.updateUserLanguage(this)

        val window = window
        // The screen is kept on only when auto-lock is switched off. With no stored setting,
        // auto-lock defaults to on.
        setWindowKeepScreenOn(
            window,
            !DBUtil.getBoolean("SETTING_SCREEN_AUTO_LOCK", true)
        )
        StatusBarUtil.setStatusBar(
            this,
            DayNightModel.getStatusBarColor(),
            !DayNightModel.isNightMode(),
            isFullMode()
        )
        super.onCreate(savedInstanceState)

        val lifecycle = lifecycle
        initLifecycleObserver(lifecycle)
        initVariables()
        initViews(savedInstanceState)
    }

    open fun isFullMode(): Boolean {
        return false
    }

    private fun initLifecycleObserver(lifecycle: Lifecycle) {
        // Without an injected presenter, nothing observes this lifecycle.
        if (presenter == null) {
            return
        }
        presenter?.setLifecycleOwner(this)
        lifecycle.addObserver(presenter!!)
    }

    override fun onResume() {
        super.onResume()
        // loadDataOnCreate runs once, on the first onResume, before loadDataOnResume.
        if (firstLoad) {
            firstLoad = false
            loadDataOnCreate()
        }
        loadDataOnResume()
    }

    open fun loadDataOnCreate() {

    }

    open fun loadDataOnResume() {

    }

    override fun onBackPressed() {
        // Only the task root asks for a second press. Since lastTapTime starts at 0, the first
        // press always shows the toast. A second press within 2000 ms exits.
        if (isTaskRoot) {
            val interval = System.currentTimeMillis() - lastTapTime
            lastTapTime = System.currentTimeMillis()
            if (interval > 2000) {
                ToastUtil.showToast(getCompatString(R.string.public_msg_double_tap_exit))
                return
            }
        }
        finish()
        // Quitting from the root assumes Utils.app is a BaseApplication. Any other type makes the
        // cast throw.
        if (isTaskRoot) {
            (Utils.app as BaseApplication).onAppQuit()
        }
    }

    /**
     * Streams bound through this converter are disposed at the given event, which defaults to
     * ON_DESTROY.
     */
    protected fun <T> bindLifecycle(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): AutoDisposeConverter<T> {
        return bindLifecycle(this, event)
    }

    /**
     * Starts clazz with the bundle as its extras.
     */
    protected fun readyGo(clazz: Class<*>, bundle: Bundle? = null) {
        startActivity(Intent(this, clazz).apply { bundle?.let { putExtras(it) } })
    }

    /**
     * Starts clazz for a result under requestCode, with the bundle as its extras.
     */
    protected fun readyForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle? = null) {
        startActivityForResult(Intent(this, clazz).apply { bundle?.let { putExtras(it) } }, requestCode)
    }
}
