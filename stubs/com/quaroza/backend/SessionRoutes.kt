/*
 * The back-end stand-in's routes for sign-in, sign-up, verification codes, sessions and saved accounts (see
 * Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what
 * Data keeps.
 */
package com.quaroza.backend

import java.security.SecureRandom
import java.util.Locale

private val random = SecureRandom()

internal fun Routes.sessionRoutes() {
    on("OAUTH") {
        get("api/v1/verification/captcha/register") {
            val challenge = java.util.UUID.randomUUID().toString().replace("-", "")
            d.challenges.add(challenge)
            succ(mapOf("success" to "1", "gt" to "stand-in", "challenge" to challenge, "geetest_challenge_id" to challenge,
                "new_captcha" to true))
        }
        // a code for every process, to the address given or else to the signed-in account's
        post("api/v1/verification/send/email") { r -> sendCode(r, target(r, "email")) }
        post("api/v1/verification/send/phone") { r -> sendCode(r, target(r, "phone")) }
        post("api/v1/auth/signin") { r -> passwordSignIn(r) }
        post("api/v1/auth/fast/signin") { r ->
            val name = name(r)
            // the code is spent once the second step, if on, has passed too
            if (!codeOk(r, "fast_signin", name, use = false)) refuse(11044, "The code is wrong or has expired")
            else secondStep(d.user(name), "signin", r) ?: succ(d.user(name).let {
                codeOk(r, "fast_signin", name)
                it.seen(r.query["deviceId"], r.query["device"])
                d.signIn(name)
            })
        }
        post("api/v1/auth/signup") { r ->
            val name = name(r)
            when {
                d.find(name) != null -> refuse(11081, "The account already exists")
                !codeOk(r, "signup", name) -> refuse(11044, "The code is wrong or has expired")
                else -> {
                    d.users[name] = Data.User(name, r.obj.str("login_password")).apply { seen(r.query["deviceId"], r.query["device"]) }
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
}

/** The account of the request's session while it lives. */
internal fun Routes.sessionAccount(r: Req) = d.sessions[r.token]?.takeIf { it.expiresAt > System.currentTimeMillis() / 1000 }?.account

/**
 * A request with a session that expired or was signed out: the account hosts answer the token-expired error their
 * callers read, the others HTTP 401. Signing in, up and out needs no session; a token from before the stand-in
 * started is not known here and passes.
 */
internal fun Routes.ended(domain: String, r: Req): Any? {
    val session = d.sessions[r.token] ?: return null
    if (r.path.startsWith("api/v1/auth/") || session.expiresAt > System.currentTimeMillis() / 1000) return null
    return if (domain == "OAUTH" || domain == "TESSERACT") refuse(10503, "The session has ended")
    else Reply(401, rejected("The session has ended"))
}

/** The account a sign-in, sign-up or code request names. */
private fun Routes.name(r: Req) = d.accountOf(r.obj.str("grant_type"), r.obj.str("tel_code"), r.obj.str("username").orEmpty())

/** Whether the request carries the code last sent to [name] for this process (used once, unless not [use]d yet). */
internal fun Routes.codeOk(r: Req, process: String, name: String, use: Boolean = true) =
    d.codes["$process $name"]?.takeIf { it == r.obj.str("verify_code") }?.also { if (use) d.codes.remove("$process $name") } != null

/** The e-mail or phone a code goes to: the one given, else the one bound to the signed-in account. */
internal fun Routes.target(r: Req, kind: String): String {
    val given = r.obj.str(kind)?.takeIf { it.isNotEmpty() }
    val u = d.user(sessionAccount(r) ?: d.account)
    return if (kind == "email") given ?: u.email else given?.let { d.accountOf("phone", r.obj.str("tel_code"), it) } ?: u.phone
}

/** Whether the request answers a captcha challenge handed out and not yet used. */
private fun Routes.captchaPassed(r: Req) = r.obj.str("geetest_challenge")?.let { d.challenges.remove(it) } == true

/** A verification code for [name], kept under the process that asked (sign-up: a new account; fast sign-in: a known one). */
private fun Routes.sendCode(r: Req, name: String): Any {
    val process = r.obj.str("process").orEmpty()
    return when {
        !captchaPassed(r) -> refuse(11014, "Verify that you are human first")
        name.isEmpty() -> refuse(if (r.path.endsWith("email")) 11062 else 11071, "No e-mail or phone to send the code to")
        process == "signup" && d.find(name) != null -> refuse(11081, "The account already exists")
        process == "fast_signin" && d.find(name) == null -> refuse(11085, "No such account")
        else -> {
            d.codes["$process $name"] = String.format(Locale.US, "%06d", random.nextInt(1000000))
            succ(emptyMap<String, Any>())
        }
    }
}

/**
 * Email or phone and password: an account unknown here is created with the password it first signs in with. After
 * three wrong passwords the captcha is asked for; a device the account has not signed in on needs a code first, and an
 * account with two-step verification on for sign-in the authenticator's code.
 */
private fun Routes.passwordSignIn(r: Req): Any {
    val name = name(r)
    val password = r.obj.str("login_password")
    if (r.obj.str("username").isNullOrBlank() || password.isNullOrBlank()) return fail("Enter the account and password")
    val phone = r.obj.str("grant_type") == "phone"
    val u = d.user(name)
    val device = r.query["deviceId"]
    synchronized(u) {
        if (u.failures >= 3 && !captchaPassed(r)) {
            return refuse(if (r.obj.str("geetest_challenge").isNullOrEmpty()) 11011 else 11014, "Verify that you are human first")
        }
        if (u.password == null) u.password = password
        if (u.password != password) {
            u.failures++
            return refuse(11055, "Wrong account or password", mapOf("left_time" to 0, "try_times" to u.failures,
                "last_times" to maxOf(0, 5 - u.failures), "captcha" to (u.failures >= 3)))
        }
        u.failures = 0
        if (!u.knows(device)) return refuse(if (phone) 11001 else 11002, "Verify this new device")
        secondStep(u, "signin", r)?.let { return it }
        u.seen(device, r.query["device"])
    }
    return succ(d.signIn(name))
}
