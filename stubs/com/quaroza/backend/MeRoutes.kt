/*
 * The back-end stand-in's routes for the Me tab: account and security, two-step verification, fingerprint, settings,
 * feedback, upgrade, favourites (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers
 * computed from the request and from what Data keeps.
 */
package com.quaroza.backend

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

/** The portal's refusal: is_succ false with the error code the app's screens tell apart. */
internal fun Routes.refuse(code: Int, message: String) = mapOf("is_succ" to false, "error_msg" to message,
    "data" to mapOf("error" to "invalid_request", "error_code" to code, "error_description" to message, "error_message" to message))

/** The time-based code (RFC 6238: HMAC-SHA1, 30 s, 6 digits) of a base-32 [key] at [time], as an authenticator shows it. */
fun totp(key: String, time: Long = System.currentTimeMillis()): String {
    val bits = key.uppercase().filter { it in 'A'..'Z' || it in '2'..'7' }.map { c ->
        (if (c in 'A'..'Z') c - 'A' else c - '2' + 26).toString(2).padStart(5, '0') }.joinToString("")
    val secret = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret, "HmacSHA1")) }
    val h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(time / 30_000).array())
    val o = h.last().toInt() and 15
    val n = ((h[o].toInt() and 0x7f) shl 24) or ((h[o + 1].toInt() and 0xff) shl 16) or ((h[o + 2].toInt() and 0xff) shl 8) or (h[o + 3].toInt() and 0xff)
    return (n % 1_000_000).toString().padStart(6, '0')
}

/**
 * The news article [id], as the news host serves it and a favourite shows it: about one of the US stocks, on its
 * move of the trading day the id's seconds fall in.
 */
internal fun Routes.article(id: Long): Map<String, Any?> {
    val stocks = Market.stocks("US")
    val i = stocks[(id % stocks.size).toInt()]
    val q = Market.quote(i)
    val time = q.time / 1000 - (id % 3600)
    val title = "${i.name} (${i.symbol}) ${if (q.change >= 0) "gains" else "slips"} ${signed(q.changeRatio * 100)}% in today's trading"
    return mapOf("id" to id.toString(), "original_id" to id.toString(), "title" to title, "media" to "Reuters", "source" to "Reuters",
        "pubTimestamp" to time, "pubTime" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(java.util.Date(time * 1000)),
        "symbol" to i.symbol, "market" to "US", "url" to "", "source_url" to "", "thumbnail" to "", "share" to "", "top" to 0,
        "summary" to title, "content" to title, "html" to "<h1>$title</h1><p>${i.name} last traded at ${q.latest}.</p>",
        "news_type" to 0, "type" to 2, "relate_stocks" to mapOf(i.symbol to i.name), "symbols_score_info" to mapOf(i.symbol to 1.0))
}

internal fun Routes.meRoutes() {
    val sec = { d.security() }
    fun otpPasses(key: String?, code: String?) = key != null && code != null &&
        (-1..1).any { totp(key, now() + it * 30_000L) == code }
    /** A password the account has not given yet is the one given now (sign-in takes any password). */
    fun passwordMatches(kept: String?, given: String?, keep: (String) -> Unit) = when {
        given.isNullOrEmpty() -> false
        kept == null -> { keep(given); true }
        else -> kept == given
    }
    /** The e-mail or phone a code of [scene] goes to: the one given, else the account's own. */
    fun target(r: Req, field: String) = r.obj.str(field)?.takeIf { it.isNotEmpty() } ?: sec().let { if (field == "email") it.email else it.phone }
    fun codeMatches(scene: String, to: String, code: String?) = code != null && d.codesSent["$scene:$to"] == code
    fun token(scene: String) = UUID.randomUUID().toString().also { d.verifyTokens[it] = scene }
    fun tokenFor(r: Req, scene: String) = d.verifyTokens[r.obj.str("verify_token").orEmpty()] == scene
    fun seen(r: Req) = synchronized(d) {
        val s = sec()
        val id = r.query["deviceId"] ?: return@synchronized
        (s.devices.find { it.deviceId == id } ?: Data.Device(s.nextDevice++, id, r.query["device"] ?: "Android", "127.0.0.1", now())
            .also { s.devices.add(it) }).lastLogin = now()
    }

    on("OAUTH") {
        get("api/v1/user/info") { r ->
            seen(r)
            val s = sec()
            succ(mapOf("email" to s.email.ifEmpty { null }, "email_active" to s.emailActive, "phone" to s.phone.ifEmpty { null },
                "tel_code" to s.telCode, "trade_password" to (s.tradePassword != null)))
        }

        // ---- verification codes: the captcha, codes sent to an e-mail or phone, and their checks -----------------
        get("api/v1/verification/captcha/register") {
            succ(mapOf("success" to "1", "gt" to UUID.randomUUID().toString().replace("-", ""),
                "challenge" to UUID.randomUUID().toString().replace("-", ""), "geetest_challenge_id" to UUID.randomUUID().toString()))
        }
        post("api/v1/verification/verify/options") {
            val s = sec()
            succ(mapOf("options" to mapOf("phone" to s.phone.isNotEmpty(), "email" to s.email.isNotEmpty(), "otp" to (s.otpKey != null))))
        }
        for (kind in listOf("email", "phone")) {
            post("api/v1/verification/send/$kind") { r ->
                val to = target(r, kind)
                if (to.isEmpty()) refuse(if (kind == "email") 11062 else 11071, "No $kind to send the code to")
                else succ(mapOf("sent" to true)).also { d.codesSent["${r.obj.str("process")}:$to"] = "%06d".format(Random.nextInt(1_000_000)) }
            }
            post("api/v1/verification/verify/$kind") { r ->
                val scene = r.obj.str("process").orEmpty()
                if (codeMatches(scene, target(r, kind), r.obj.str("verify_code"))) succ(mapOf("verify_token" to token(scene)))
                else refuse(11044, "The code is not right")
            }
        }

        // ---- bound e-mail and phone ---------------------------------------------------------------------------------
        for (kind in listOf("email", "phone")) put("api/v1/security/modify/$kind") { r ->
            val value = r.obj.str(kind).orEmpty()
            val email = kind == "email"
            when {
                !tokenFor(r, "modify_$kind") -> refuse(11043, "Verify the account first")
                !value.matches(Regex(if (email) "[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}" else "[0-9]{4,15}")) -> refuse(if (email) 11062 else 11071, "Invalid $kind")
                d.security.values.any { (if (email) it.email else it.phone) == value } -> refuse(if (email) 11065 else 11073, "The $kind is taken")
                !codeMatches("modify_$kind", value, r.obj.str("verify_code")) -> refuse(11044, "The code is not right")
                else -> succ(mapOf(kind to value)).also {
                    sec().apply { if (email) { this.email = value; emailActive = true } else { phone = value; telCode = r.obj.str("tel_code") ?: telCode } }
                }
            }
        }
        post("api/v1/security/set/email") { r ->
            val s = sec()
            if (codeMatches("bind_email", r.obj.str("email") ?: s.email, r.obj.str("verify_code"))) succ(mapOf("email" to s.email)).also { s.emailActive = true }
            else refuse(11044, "The code is not right")
        }

        // ---- passwords ---------------------------------------------------------------------------------------------
        post("api/v1/verification/verify/password") { r ->
            val s = sec()
            val trade = r.obj.str("trade_password")
            when {
                trade != null -> if (passwordMatches(s.tradePassword, trade) { s.tradePassword = it }) succ(mapOf("verify" to true))
                    else refuse(11057, "The trade password is not right")
                passwordMatches(s.loginPassword, r.obj.str("login_password")) { s.loginPassword = it } -> succ(mapOf("verify" to true))
                else -> refuse(11055, "The password is not right")
            }
        }
        put("api/v1/security/modify/login_password") { r ->
            val password = r.obj.str("login_password").orEmpty()
            when {
                !tokenFor(r, "modify_login_password") -> refuse(11043, "Verify the account first")
                password.length < 8 -> refuse(11052, "The password needs 8 characters or more")
                else -> succ(mapOf("changed" to true)).also { sec().loginPassword = password }
            }
        }
        val tradePassword = { r: Req, scene: String? ->
            val password = r.obj.str("trade_password").orEmpty()
            when {
                scene != null && !tokenFor(r, scene) -> refuse(11043, "Verify the account first")
                !password.matches(Regex("[0-9]{6}")) -> refuse(11051, "The trade password is six digits")
                else -> succ(mapOf("changed" to true)).also { sec().tradePassword = password }
            }
        }
        put("api/v1/security/modify/trade_password") { r -> tradePassword(r, "modify_trade_password") }
        post("api/v1/security/reset/trade_password") { r -> tradePassword(r, "reset_trade_password") }
        post("api/v1/security/set/trade_password") { r ->
            if (sec().tradePassword != null) refuse(11051, "The trade password is set already") else tradePassword(r, null)
        }

        // ---- two-step verification: a key per genkey, switched on by its first code ---------------------------------
        post("api/v1/otp/genkey") { r ->
            val s = sec()
            if (!passwordMatches(s.loginPassword, r.obj.str("login_password")) { s.loginPassword = it }) refuse(11055, "The password is not right")
            else {
                val key = (1..32).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[Random.nextInt(32)] }.joinToString("")
                val uuid = UUID.randomUUID().toString()
                synchronized(s) { s.pendingKeys[uuid] = key }
                succ(mapOf("name" to d.account, "uuid" to uuid, "key" to key, "status" to 0))
            }
        }
        post("api/v1/otp/switch/on") { r ->
            val s = sec()
            val key = synchronized(s) { s.pendingKeys[r.obj.str("verify").orEmpty()] }
            when {
                key == null -> refuse(11404, "Link the authenticator again")
                !otpPasses(key, r.obj.str("otp_code")) -> refuse(11402, "The code is not right")
                else -> succ(mapOf("status" to 1)).also { synchronized(s) { s.otpKey = key; s.pendingKeys.clear(); s.otpScopes = setOf("signin", "trade", "fund") } }
            }
        }
        post("api/v1/otp/switch/off") { r ->
            val s = sec()
            val code = r.obj.str("otp_code")
            when {
                !passwordMatches(s.loginPassword, r.obj.str("login_password")) { s.loginPassword = it } -> refuse(11055, "The password is not right")
                s.otpKey == null -> refuse(11405, "Two-step verification is off")
                code.isNullOrEmpty() -> refuse(11401, "Enter the authenticator's code")
                !otpPasses(s.otpKey, code) -> refuse(11402, "The code is not right")
                else -> succ(mapOf("status" to 0)).also { s.otpKey = null }
            }
        }
        post("api/v1/otp/setting") { r ->
            val s = sec()
            val code = r.obj.str("otp_code")
            when {
                code.isNullOrEmpty() -> refuse(11401, "Enter the authenticator's code")
                !otpPasses(s.otpKey, code) -> refuse(11402, "The code is not right")
                else -> succ(mapOf("verify" to r.obj.str("verify"))).also {
                    s.otpScopes = r.obj.str("verify").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                }
            }
        }
        post("api/v1/verification/verify/otp") { r ->
            val scene = r.obj.str("process").orEmpty()
            if (otpPasses(sec().otpKey, r.obj.str("otp_code"))) succ(mapOf("verify_token" to token(scene))) else refuse(11402, "The code is not right")
        }
        get("api/v1/otp/status") {
            val s = sec()
            val on = s.otpKey != null
            succ(mapOf("status" to if (on) 1 else 0, "verify" to mapOf("signin" to if (on && "signin" in s.otpScopes) 1 else 0,
                "trade" to if (on && "trade" in s.otpScopes) 1 else 0)))
        }

        // ---- trading authorisation: the trade password or a fingerprint signature, then the second step if on ---------
        post("api/v1/auth/trade/authorize") { r ->
            val s = sec()
            val password = r.obj.str("trade_password")
            val signature = r.obj.str("signature")
            val passed = when {
                signature != null -> s.fingerprintKey != null && runCatching {
                    val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(s.fingerprintKey)))
                    Signature.getInstance("SHA256withECDSA").run {
                        initVerify(key)
                        update(r.obj.str("timestamp").orEmpty().toByteArray())
                        verify(Base64.getMimeDecoder().decode(signature))
                    }
                }.getOrDefault(false)
                else -> passwordMatches(s.tradePassword, password) { s.tradePassword = it }
            }
            when {
                !passed && signature != null -> refuse(10313, "The fingerprint could not be checked")
                !passed -> refuse(11057, if (password.isNullOrBlank()) "Enter the trade password" else "The trade password is not right")
                s.otpKey != null && "trade" in s.otpScopes && !otpPasses(s.otpKey, r.obj.str("otp_code")) ->
                    refuse(if (r.obj.str("otp_code").isNullOrEmpty()) 11401 else 11402, "Enter the authenticator's code")
                else -> succ(mapOf("status" to 1, "uuid" to 1000L, "trade_token" to UUID.randomUUID().toString(),
                    "expires_in" to 1800, "token_type" to "Bearer", "is_binding" to true))
            }
        }

        // ---- fingerprint and devices -----------------------------------------------------------------------------------
        post("api/v1/touch_id/switch/on") { r ->
            val s = sec()
            when {
                !passwordMatches(s.tradePassword, r.obj.str("trade_password")) { s.tradePassword = it } -> refuse(11057, "The trade password is not right")
                r.obj.str("key").isNullOrBlank() -> refuse(10319, "No fingerprint key")
                else -> succ(mapOf("status" to 1)).also { s.fingerprintKey = r.obj.str("key") }
            }
        }
        post("api/v1/touch_id/switch/off") { succ(mapOf("status" to 0)).also { sec().fingerprintKey = null } }
        get("api/v1/device/list") { r ->
            seen(r)
            val s = sec()
            succ(mapOf("devices" to synchronized(d) { s.devices.sortedByDescending { it.lastLogin } }.map {
                mapOf("id" to it.id, "ip" to it.ip, "platform" to "android", "display_platform" to "Android",
                    "last_login_at" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(it.lastLogin)), "city_name" to "", "location" to "",
                    "country_name" to "", "device" to it.name, "device_type" to "phone", "is_current" to (it.deviceId == r.query["deviceId"]))
            }))
        }
        post("api/v1/device/delete") { r ->
            val id = r.obj.int("id", -1)
            val s = sec()
            if (synchronized(d) { s.devices.removeIf { it.id == id && it.deviceId != r.query["deviceId"] } }) succ(mapOf("id" to id))
            else refuse(10400, "No such device")
        }
    }

    on("QUOTE") {
        // a newer version than the app's (its appVer) is an upgrade; the store's hot-fix flag forces it
        get("app/upgrade") { r ->
            val version = { v: String? -> v.orEmpty().split(".").map { it.toIntOrNull() ?: 0 } }
            val (latest, app) = version(d.latestVersion) to version(r.query["appVer"])
            val newer = (0 until maxOf(latest.size, app.size)).map { latest.getOrElse(it) { 0 } - app.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it > 0 } ?: false
            ok("upgrade" to newer, "version" to d.latestVersion, "downloadUrl" to "", "versionCode" to latest.fold(0) { a, b -> a * 100 + b },
                "isHotFix" to (newer && d.latestIsHotFix), "changelog" to if (newer) "Version ${d.latestVersion}" else "", "updatePeriod" to d.upgradeCheckDays)
        }
    }

    on("NEWS") {
        get("news") { r -> r.query["id"]?.toLongOrNull()?.let { ok() + article(it) } ?: Reply(404, ok()) }
    }

    on("COMMUNITY") {
        // the saved articles, newest first, each with the article it keeps
        get("v6/user/favorites") { r ->
            val l = synchronized(d.favorites) { d.favorites.entries.filter { it.key.startsWith("${r.int("type", 2)}:") }.reversed() }
            mapOf("code" to 200, "status" to 200, "totalSize" to l.size, "totalPage" to 1, "pageCount" to r.int("pageCount", 1),
                "pageSize" to l.size, "data" to l.map { (key, time) ->
                    val (type, id) = key.split(":")
                    mapOf("objectId" to id.toLong(), "type" to type.toInt(), "gmtCreate" to time, "entity" to article(id.toLong()))
                })
        }
    }

    on("ACTIVITY") {
        // one banner a running promotion: its page, its picture for the app's day or night mode
        get("backend-activity/api/v1/discovery-activity-banner") { r ->
            succ(mapOf("activities" to synchronized(d.promotions) { d.promotions.toList() }.map {
                mapOf("url" to "https://portal.example/activity/forapp/promotion/#/$it", "banner" to "https://portal.example/activity/banner/$it-${r.query["mode"] ?: "day"}.png")
            }))
        }
    }

    on("MS") {
        post("stream/public/message/client/error/log/upload") { r ->
            val content = r.obj.str("logContent")
            if (content.isNullOrEmpty()) mapOf("code" to 400, "message" to "No log") else { d.logsUploaded.add(content); mapOf("code" to 200, "message" to "") }
        }
    }
}
