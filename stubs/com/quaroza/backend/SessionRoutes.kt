/*
 * The back-end stand-in's routes for sign-in, sign-up, verification codes, sessions and saved accounts (see
 * Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what
 * Data keeps.
 */
package com.quaroza.backend

import java.security.SecureRandom
import java.util.Locale

private val random = SecureRandom()

/** The phone country codes the sign-in screens offer, by ISO country; names come from the JDK's locale data. */
private val telCodes = listOf("AU" to 61, "BR" to 55, "CA" to 1, "CN" to 86, "DE" to 49, "ES" to 34, "FR" to 33,
    "GB" to 44, "HK" to 852, "ID" to 62, "IN" to 91, "IT" to 39, "JP" to 81, "KR" to 82, "MX" to 52, "MY" to 60,
    "NL" to 31, "NZ" to 64, "PH" to 63, "SG" to 65, "TH" to 66, "TW" to 886, "US" to 1, "VN" to 84)

internal fun Routes.sessionRoutes() {
    on("OAUTH") {
        get("api/v1/verification/captcha/register") {
            val challenge = java.util.UUID.randomUUID().toString().replace("-", "")
            d.challenges.add(challenge)
            succ(mapOf("success" to "1", "gt" to "stand-in", "challenge" to challenge, "geetest_challenge_id" to challenge,
                "new_captcha" to true))
        }
        // a code for every process, to the address given or else to the signed-in account's
        post("api/v1/verification/send/email") { r -> sendCode(r, r.obj.str("email") ?: sessionAccount(r).orEmpty()) }
        post("api/v1/verification/send/phone") { r ->
            sendCode(r, r.obj.str("phone")?.let { d.accountOf("phone", r.obj.str("tel_code"), it) } ?: sessionAccount(r).orEmpty())
        }
        post("api/v1/auth/signin") { r -> passwordSignIn(r) }
        post("api/v1/auth/fast/signin") { r ->
            val name = name(r)
            if (!codeOk(r, "fast_signin", name)) refused(11044, "The code is wrong or has expired")
            else succ(d.user(name).let { it.devices.add(r.query["deviceId"].orEmpty()); d.signIn(name) })
        }
        post("api/v1/auth/signup") { r ->
            val name = name(r)
            when {
                name in d.users -> refused(11081, "The account already exists")
                !codeOk(r, "signup", name) -> refused(11044, "The code is wrong or has expired")
                else -> {
                    d.users[name] = Data.User(name, if (r.obj.str("grant_type") == "phone") r.obj.str("tel_code").orEmpty() else "",
                        r.obj.str("login_password")).apply { devices.add(r.query["deviceId"].orEmpty()) }
                    // a new account has not been through the first-run assistant
                    d.deviceConfig.getAsJsonObject("app_config")?.addProperty("newerGuide", false)
                    succ(d.signIn(name))
                }
            }
        }
        post("api/v1/auth/signout") { r ->
            d.sessions[r.token]?.expiresAt = 0
            succ(emptyMap<String, Any>())
        }
    }
    on("OA") {
        get("api/v1/account/field/country_us_group") {
            val countries = telCodes.map { (iso, tel) -> Locale("", iso) to tel }.sortedBy { it.first.getDisplayCountry(Locale.US) }
            succ(countries.groupBy { it.first.getDisplayCountry(Locale.US).take(1) }.map { (letter, l) ->
                mapOf("letter" to letter, "items" to l.map { (c, tel) ->
                    mapOf("country" to c.getDisplayCountry(Locale.US), "country_code" to c.isO3Country, "tel_code" to tel)
                })
            })
        }
    }
}

/** The account hosts' refusal with its error code (and the sign-in's try counts in extra). */
private fun refused(code: Int, message: String, extra: Any? = null) = mapOf("is_succ" to false, "error_msg" to message,
    "data" to mapOf("error" to "invalid_request", "error_code" to code, "error_description" to message, "extra" to extra))


/** The account of the request's session while it lives. */
internal fun Routes.sessionAccount(r: Req) = d.sessions[r.token]?.takeIf { it.expiresAt > now() / 1000 }?.account

/**
 * A request with a session that expired or was signed out: the account hosts answer the token-expired error their
 * callers read, the others HTTP 401. Signing in, up and out needs no session; a token from before the stand-in
 * started is not known here and passes.
 */
internal fun Routes.ended(domain: String, r: Req): Any? {
    val session = d.sessions[r.token] ?: return null
    if (r.path.startsWith("api/v1/auth/") || session.expiresAt > now() / 1000) return null
    return if (domain == "OAUTH" || domain == "TESSERACT") refused(10503, "The session has ended")
    else Reply(401, rejected("The session has ended"))
}

/** The account a sign-in, sign-up or code request names. */
private fun Routes.name(r: Req) = d.accountOf(r.obj.str("grant_type"), r.obj.str("tel_code"), r.obj.str("username").orEmpty())

/** Whether the request carries the code last sent to the account for this process (used once). */
private fun Routes.codeOk(r: Req, process: String, name: String) =
    d.codes["$process $name"]?.takeIf { it == r.obj.str("verify_code") }?.let { d.codes.remove("$process $name") } != null

/** Whether the request answers a captcha challenge handed out and not yet used. */
private fun Routes.captchaPassed(r: Req) = r.obj.str("geetest_challenge")?.let { d.challenges.remove(it) } == true

/** A verification code for [name], kept under the process that asked (sign-up: a new account; fast sign-in: a known one). */
private fun Routes.sendCode(r: Req, name: String): Any {
    val process = r.obj.str("process").orEmpty()
    return when {
        !captchaPassed(r) -> refused(11014, "Verify that you are human first")
        process == "signup" && name in d.users -> refused(11081, "The account already exists")
        process == "fast_signin" && name !in d.users -> refused(11085, "No such account")
        else -> {
            d.codes["$process $name"] = String.format(Locale.US, "%06d", random.nextInt(1000000))
            succ(emptyMap<String, Any>())
        }
    }
}

/**
 * Email or phone and password: an account unknown here is created with the password it first signs in with. After
 * three wrong passwords the captcha is asked for; a device the account has not signed in on needs a code first.
 */
private fun Routes.passwordSignIn(r: Req): Any {
    val name = name(r)
    val password = r.obj.str("login_password")
    if (r.obj.str("username").isNullOrBlank() || password.isNullOrBlank()) return fail("Enter the account and password")
    val phone = r.obj.str("grant_type") == "phone"
    val u = d.user(name, if (phone) r.obj.str("tel_code").orEmpty() else "")
    val device = r.query["deviceId"].orEmpty()
    synchronized(u) {
        if (u.failures >= 3 && !captchaPassed(r)) {
            return refused(if (r.obj.str("geetest_challenge").isNullOrEmpty()) 11011 else 11014, "Verify that you are human first")
        }
        if (u.password == null) u.password = password
        if (u.password != password) {
            u.failures++
            return refused(11055, "Wrong account or password", mapOf("left_time" to 0, "try_times" to u.failures,
                "last_times" to maxOf(0, 5 - u.failures), "captcha" to (u.failures >= 3)))
        }
        u.failures = 0
        if (u.devices.isNotEmpty() && device !in u.devices) return refused(if (phone) 11001 else 11002, "Verify this new device")
        u.devices.add(device)
    }
    return succ(d.signIn(name))
}
