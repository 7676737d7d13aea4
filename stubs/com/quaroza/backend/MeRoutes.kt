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

/** The portal's refusal: is_succ false with the error code the app's screens tell apart (and the sign-in's try counts in extra). */
internal fun Routes.refuse(code: Int, message: String, extra: Any? = null) = mapOf("is_succ" to false, "error_msg" to message,
    "data" to mapOf("error" to "invalid_request", "error_code" to code, "error_description" to message, "error_message" to message,
        "extra" to extra))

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

/** Whether [code] is the authenticator's code of [key], now or 30 s either side. */
internal fun Routes.otpPasses(key: String?, code: String?) = key != null && code != null &&
    (-1..1).any { totp(key, System.currentTimeMillis() + it * 30_000L) == code }

/** The second step's refusal where [u] has two-step verification on for [scope] and the request lacks its code. */
internal fun Routes.secondStep(u: Data.User, scope: String, r: Req) = r.obj.str("otp_code").let { code ->
    if (u.otpKey == null || scope !in u.otpScopes || otpPasses(u.otpKey, code)) null
    else refuse(if (code.isNullOrEmpty()) 11401 else 11402, "Enter the authenticator's code")
}

internal fun Routes.meRoutes() {
    val sec = { d.user(d.account) }
    /** A password the account has not given yet is the one given now (as sign-in keeps the first one given). */
    fun passwordMatches(kept: String?, given: String?, keep: (String) -> Unit) = when {
        given.isNullOrEmpty() -> false
        kept == null -> { keep(given); true }
        else -> kept == given
    }
    fun token(scene: String) = UUID.randomUUID().toString().also { d.verifyTokens[it] = scene }
    fun tokenFor(r: Req, scene: String) = d.verifyTokens[r.obj.str("verify_token").orEmpty()] == scene
    fun seen(r: Req) = sec().seen(r.query["deviceId"], r.query["device"])

    on("OAUTH") {
        get("api/v1/user/info") { r ->
            seen(r)
            val s = sec()
            succ(mapOf("email" to s.email.ifEmpty { null }, "email_active" to s.emailActive, "phone" to s.phone.substringAfter(' ').ifEmpty { null },
                "tel_code" to s.telCode.ifEmpty { "1" }, "trade_password" to (s.tradePassword != null)))
        }

        // ---- verification: the ways offered, and the checks of the codes sent (SessionRoutes sends them) -----------
        post("api/v1/verification/verify/options") {
            val s = sec()
            succ(mapOf("options" to mapOf("phone" to s.phone.isNotEmpty(), "email" to s.email.isNotEmpty(), "otp" to (s.otpKey != null))))
        }
        for (kind in listOf("email", "phone")) post("api/v1/verification/verify/$kind") { r ->
            val scene = r.obj.str("process").orEmpty()
            if (codeOk(r, scene, target(r, kind))) succ(mapOf("verify_token" to token(scene)))
            else refuse(11044, "The code is not right")
        }

        // ---- bound e-mail and phone ---------------------------------------------------------------------------------
        for (kind in listOf("email", "phone")) put("api/v1/security/modify/$kind") { r ->
            val value = r.obj.str(kind).orEmpty()
            val email = kind == "email"
            val to = target(r, kind)   // a phone as a phone account is named
            when {
                !tokenFor(r, "modify_$kind") -> refuse(11043, "Verify the account first")
                !value.matches(Regex(if (email) "[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}" else "[0-9]{4,15}")) -> refuse(if (email) 11062 else 11071, "Invalid $kind")
                d.find(to) != null -> refuse(if (email) 11065 else 11073, "The $kind is taken")
                !codeOk(r, "modify_$kind", to) -> refuse(11044, "The code is not right")
                else -> succ(mapOf(kind to value)).also {
                    sec().apply { if (email) { this.email = to; emailActive = true } else phone = to }
                }
            }
        }
        post("api/v1/security/set/email") { r ->
            val s = sec()
            if (codeOk(r, "bind_email", target(r, "email"))) succ(mapOf("email" to s.email)).also { s.emailActive = true }
            else refuse(11044, "The code is not right")
        }

        // ---- passwords ---------------------------------------------------------------------------------------------
        post("api/v1/verification/verify/password") { r ->
            val s = sec()
            val trade = r.obj.str("trade_password")
            when {
                trade != null -> if (passwordMatches(s.tradePassword, trade) { s.tradePassword = it }) succ(mapOf("verify" to true))
                    else refuse(11057, "The trade password is not right")
                passwordMatches(s.password, r.obj.str("login_password")) { s.password = it } -> succ(mapOf("verify" to true))
                else -> refuse(11055, "The password is not right")
            }
        }
        put("api/v1/security/modify/login_password") { r ->
            val password = r.obj.str("login_password").orEmpty()
            when {
                !tokenFor(r, "modify_login_password") -> refuse(11043, "Verify the account first")
                password.length < 8 -> refuse(11052, "The password needs 8 characters or more")
                else -> succ(mapOf("changed" to true)).also { sec().password = password }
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
            if (!passwordMatches(s.password, r.obj.str("login_password")) { s.password = it }) refuse(11055, "The password is not right")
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
                !passwordMatches(s.password, r.obj.str("login_password")) { s.password = it } -> refuse(11055, "The password is not right")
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
                else -> secondStep(s, "trade", r) ?: succ(mapOf("status" to 1, "uuid" to 1000L, "trade_token" to UUID.randomUUID().toString(),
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
            succ(mapOf("devices" to synchronized(s) { s.devices.sortedByDescending { it.lastLogin } }.map {
                mapOf("id" to it.id, "ip" to it.ip, "platform" to "android", "display_platform" to "Android",
                    "last_login_at" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                        .apply { timeZone = java.util.TimeZone.getTimeZone("America/New_York") }.format(java.util.Date(it.lastLogin)), "city_name" to "", "location" to "",
                    "country_name" to "", "device" to it.name, "device_type" to "phone", "is_current" to (it.deviceId == r.query["deviceId"]))
            }))
        }
        post("api/v1/device/delete") { r ->
            val id = r.obj.int("id", -1)
            val s = sec()
            if (synchronized(s) { s.devices.removeIf { it.id == id && it.deviceId != r.query["deviceId"] } }) succ(mapOf("id" to id))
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

    on("COMMUNITY") {
        // the saved articles, newest first, each with the article it keeps as the news lists show it
        get("v6/user/favorites") { r ->
            val l = synchronized(d.favorites) { d.favorites.entries.filter { it.key.startsWith("${r.int("type", 2)}:") }.reversed() }.mapNotNull { (key, time) ->
                val (type, id) = key.split(":")
                newsItem(r, id.toLong())?.let { mapOf("objectId" to id.toLong(), "type" to type.toInt(), "gmtCreate" to time, "entity" to it) }
            }
            mapOf("code" to 200, "status" to 200, "totalSize" to l.size, "totalPage" to 1, "pageCount" to r.int("pageCount", 1),
                "pageSize" to l.size, "data" to l)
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
