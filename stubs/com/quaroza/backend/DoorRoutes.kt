/*
 * The back-end stand-in's routes for push, invitation links, the web bridge, Flutter pages, sharing and the
 * developer screens (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the
 * request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.doorRoutes() {
    on("PUSH") {
        // a device's push registration belongs to the session it was sent in, until that session logs out of push
        post("push/register") { r ->
            val id = r.obj.str("pushId").orEmpty()
            if (id.isEmpty() || r.token.isEmpty()) Reply(400, ok("ret" to 1, "msg" to "pushId and session needed"))
            else { d.pushDevices[r.token] = id; ok("content" to id) }
        }
        post("push/logout") { r -> ok("content" to d.pushDevices.remove(r.obj.str("accessToken").orEmpty())) }
    }
    on("COMMUNITY") {
        post("v1/push/click") { r ->
            r.obj.str("pushId")?.let { d.pushClicks.add(it) }
            community(mapOf("pushId" to r.obj.str("pushId")))
        }
    }
    on("ACTIVITY") {
        // a promotion's web page, as the in-app browser opens it: its title, today's biggest US mover and the buttons
        // that call the app's "TigerBridge"
        get("h5/{page}") { r ->
            val title = r["page"].split('-').joinToString(" ") { it.replaceFirstChar(Char::uppercase) } +
                    if (r.query["lang"].isNullOrEmpty()) "" else " (${r.query["lang"]})"
            val mover = Market.stocks("US").map { Market.quote(it) }.maxByOrNull { kotlin.math.abs(it.changeRatio) }!!
            Raw("""<!DOCTYPE html><html><head><meta charset="utf-8"><title>$title</title></head><body>
                |<h1>$title</h1><p>Biggest mover today: ${mover.i.symbol} ${signed(mover.changeRatio * 100)}%</p>
                |<button id="stock" onclick="TigerBridge.goNativePage('/stock?symbol=${mover.i.symbol}')">${mover.i.name}</button>
                |<button id="trade" onclick="TigerBridge.goNativePage('/home/trade')">Trade</button>
                |<button id="open" onclick="TigerBridge.goOpenAccount()">Open an account</button>
                |<button id="deposit" onclick="TigerBridge.gotoDeposit()">Deposit</button>
                |<button id="share" onclick="TigerBridge.share('[&quot;More&quot;]')">Share</button>
                |<button id="close" onclick="TigerBridge.quit()">Close</button>
                |${r.query["invite"]?.let { """<button id="join" onclick="TigerBridge.goNativePage('/loginPageFromInviteAct?invite=$it')">Join with $it</button>""" } ?: ""}
                |<script>
                |TigerBridge.enableNativeShare(true);
                |TigerBridge.updateData('{"title":"$title","desc":"${mover.i.symbol} moved ${signed(mover.changeRatio * 100)}% today"}');
                |</script></body></html>""".trimMargin().toByteArray())
        }
    }
    on("BRANCH") {
        // Branch's API (the attribution service), as its SDK opens a session: the link the app was opened with is a
        // long link, whose query holds its parameters; they go back with the click's time, as the session's data
        for (action in listOf("install", "open")) post("v1/$action") { r ->
            val link = listOf("android_app_link_url", "external_intent_uri", "link_identifier").firstNotNullOfOrNull { r.obj.str(it) }
            val params = link?.let { java.net.URI(it) }?.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
                val (k, v) = it.split("=", limit = 2).map { p -> java.net.URLDecoder.decode(p, "UTF-8") }
                k to v
            }
            val device = (r.obj.str("hardware_id") ?: r.obj.str("device_fingerprint_id")).orEmpty()
            mapOf("session_id" to "${now()}", "identity_id" to "${device.hashCode() and 0x7fffffff}",
                "device_fingerprint_id" to "${device.hashCode() and 0x7fffffff}", "link" to (link ?: ""),
                "data" to com.google.gson.Gson().toJson(if (link == null) mapOf("+clicked_branch_link" to false, "+is_first_session" to (action == "install"))
                    else params + mapOf("+clicked_branch_link" to true, "~referring_link" to link, "+click_timestamp" to System.currentTimeMillis() / 1000,
                        "+is_first_session" to (action == "install"))))
        }
    }
    on("SAMPLE") {
        // the developer sample's host: each market's stocks, the most traded first
        get("v2/exchange/hot") {
            mapOf("code" to 200, "message" to "", "description" to "", "error" to null, "error_description" to null,
                "data" to listOf("US", "HK").map { m ->
                    mapOf("exchangeId" to m, "hots" to Market.stocks(m).map { Market.quote(it) }.sortedByDescending { it.volume }.map { it.i.symbol })
                })
        }
    }
}
