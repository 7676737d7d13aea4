package com.quaroza.tigertradeintl

import android.view.View
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import org.robolectric.shadows.ShadowLooper
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

/** Runs the main looper until [what] gives a value, for up to 10 s: the stand-in answers on other threads. */
fun <T> await(what: () -> T?): T? {
    repeat(100) {
        ShadowLooper.idleMainLooper()
        what()?.let { return it }
        Thread.sleep(100)
    }
    return null
}

/** Whether a user reaches this view: shown with a size, and inside its window or inside a scrolling view. */
fun View.reachable(): Boolean {
    if (!isShown || width == 0 || height == 0) return false
    if (generateSequence(parent) { it.parent }.any { it is ScrollView || it is NestedScrollView || it is RecyclerView || it is AbsListView }) return true
    val xy = IntArray(2).also(::getLocationInWindow)
    return xy[1] + height <= rootView.height
}

/** The stand-in's hosts in the app's own settings, as DomainSettingActivity saves them, and a session it handed out. */
fun Backend.signedIn(): Backend {
    urls.forEach { (key, url) -> DBUtil.put(key, url) }
    NetworkModel.updateDomainConfig()
    DBUtil.put("USER_ACCESS_DATA", gson.toJson(data.signIn("user@example.com")))
    return this
}

/** The stand-in's market held at its last weekend (Saturday noon in New York), so that the prices a screen read stay put. */
fun Backend.marketHeld(): Backend {
    val ny = ZoneId.of("America/New_York")
    val now = System.currentTimeMillis()
    var noon = LocalDate.now(ny).atTime(12, 0).atZone(ny)
    while (noon.dayOfWeek != DayOfWeek.SATURDAY || noon.toInstant().toEpochMilli() > now) noon = noon.minusDays(1)
    Market.behind = now - noon.toInstant().toEpochMilli()
    return this
}
