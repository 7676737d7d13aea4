package com.quaroza.tigertradeintl

import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [what] gives a value, for up to 10 s: the stand-in answers on other threads. */
fun <T> await(what: () -> T?): T? {
    repeat(100) {
        ShadowLooper.idleMainLooper()
        what()?.let { return it }
        Thread.sleep(100)
    }
    return null
}

/** The stand-in's hosts in the app's own settings, as DomainSettingActivity saves them, and a session it handed out. */
fun Backend.signedIn(): Backend {
    urls.forEach { (key, url) -> DBUtil.put(key, url) }
    NetworkModel.updateDomainConfig()
    DBUtil.put("USER_ACCESS_DATA", gson.toJson(data.signIn("user@example.com")))
    return this
}
