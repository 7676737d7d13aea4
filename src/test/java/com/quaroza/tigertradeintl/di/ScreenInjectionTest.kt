package com.quaroza.tigertradeintl.di

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.mvp.model.LoginModel
import com.quaroza.tigertradeintl.mvp.presenter.LoginPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenInjectionTest {
    @Test
    fun loginScreenGetsItsPresenterFromTheAppComponent() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val controller = Robolectric.buildActivity(LoginActivity::class.java).create()
        try {
            val activity = controller.get()
            val presenter = activity.presenter
            assertTrue(presenter is LoginPresenter)
            assertSame(activity, presenter!!.rootView)
            assertTrue(presenter.model is LoginModel)
        } finally {
            controller.close()
        }
    }
}
