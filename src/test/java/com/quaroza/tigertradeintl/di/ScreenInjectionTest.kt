/*
 * Checks that a LoginActivity and a HomeDiscoveryFragment hosted in it have presenters of the
 * expected types once Robolectric has taken each through its creation lifecycle.
 */
package com.quaroza.tigertradeintl.di

import com.quaroza.tigertradeintl.mvp.presenter.HomeDiscoveryPresenter
import com.quaroza.tigertradeintl.mvp.presenter.LoginPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenInjectionTest {

    @Test
    fun screensGetTheirPresentersFromTheAppComponent() {
        // create() runs onCreate, so the presenter must be set by then for the first assertion to
        // hold.
        val login = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        assertTrue(login.presenter is LoginPresenter)
        val discovery = HomeDiscoveryFragment()
        // commitNow runs the fragment's lifecycle synchronously inside the activity's content
        // root, so the presenter is set before the next line checks it.
        login.supportFragmentManager.beginTransaction().add(android.R.id.content, discovery).commitNow()
        assertTrue(discovery.presenter is HomeDiscoveryPresenter)
    }
}
