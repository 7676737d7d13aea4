/*
 * The back-end stand-in's memory (see Backend.kt): accounts and sessions, the watchlist and its groups, price alerts,
 * push and device settings, favourites, the paper account's status and the two brokerage accounts. What the app
 * changes here, later reads show; nothing outlives the process.
 */
package com.quaroza.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Data(val publish: (String, Any?) -> Unit) {

    // ---- sign-in: accounts, verification codes, captchas and sessions (a sign-in service: plain stand-in) ---------
    // An account keeps the password it signed up or first signed in with, and the devices it signed in on; a session
    // lives until its expiry or its sign-out.

    class User(val name: String, val telCode: String, @Volatile var password: String?) {
        val devices: MutableSet<String> = ConcurrentHashMap.newKeySet()
        @Volatile var failures = 0
    }

    class Session(val account: String, @Volatile var expiresAt: Long)

    val users: MutableMap<String, User> = ConcurrentHashMap()   // account to its record
    val sessions: MutableMap<String, Session> = ConcurrentHashMap()   // access token to session
    val tokens: MutableMap<String, String> = ConcurrentHashMap()   // refresh token to account
    val codes: MutableMap<String, String> = ConcurrentHashMap()   // "process account" to the verification code sent
    val challenges: MutableSet<String> = ConcurrentHashMap.newKeySet()   // captcha challenges handed out, unused
    @Volatile var account = "user@example.com"
    @Volatile var signedEtf = false
    /** The clearing of the live account: "marsco" for an omnibus account, anything else for an IB one. */
    @Volatile var clearing = "marsco"

    /** The account a sign-in names: an email as it is, a phone number after its country code ("+44 7700900123"). */
    fun accountOf(grantType: String?, telCode: String?, username: String) =
        if (grantType == "phone") "+$telCode $username" else username

    fun user(name: String, telCode: String = "") = users.getOrPut(name) { User(name, telCode, null) }

    fun signIn(name: String): Map<String, Any?> {
        account = name
        user(name)
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        val expiresIn = 30L * 24 * 3600
        val expiresAt = System.currentTimeMillis() / 1000 + expiresIn
        tokens[refresh] = name
        sessions[access] = Session(name, expiresAt)
        return mapOf("token_type" to "Bearer", "access_token" to access, "refresh_token" to refresh,
            "expires_in" to expiresIn, "scope" to "all", "uuid" to "1000${name.hashCode() and 0xffff}", "expires_at" to expiresAt)
    }

    // ---- watchlist: group "0" is "All" and holds every symbol of the other groups -------------------------------

    class Group(val id: String, var name: String, val symbols: MutableList<String> = ArrayList())

    val groups = arrayListOf(Group("0", "All", arrayListOf("AAPL", "TSLA", "NVDA", "MSFT", "SPY", "00700")))
    private var nextGroup = 1

    fun group(id: String?) = groups.find { it.id == (id ?: "0") }

    @Synchronized
    fun addGroup(name: String) = Group((nextGroup++).toString(), name).also { groups.add(it) }.id

    @Synchronized
    fun addSymbol(symbol: String, groupId: String) {
        for (g in listOfNotNull(group("0"), group(groupId)).distinct()) if (symbol !in g.symbols) g.symbols.add(0, symbol)
    }

    @Synchronized
    fun removeSymbol(symbol: String, groupId: String) {
        (if (groupId == "0") groups else listOfNotNull(group(groupId))).forEach { it.symbols.remove(symbol) }
    }

    /** Puts [order] first in the group, in that order; the group's other symbols follow. */
    @Synchronized
    fun reorder(groupId: String, order: List<String>) {
        val g = group(groupId) ?: return
        val rest = g.symbols.filter { it !in order }
        g.symbols.clear()
        g.symbols.addAll(order.distinct() + rest)
    }

    /** The groups, named and ordered as given; a group left out is deleted ("All" stays first). */
    @Synchronized
    fun setGroups(named: List<Pair<String, String>>) {
        val kept = named.mapNotNull { (id, name) -> group(id)?.also { if (id != "0") it.name = name } }
        groups.retainAll(kept.toSet() + listOfNotNull(group("0")))
        groups.sortBy { g -> if (g.id == "0") -1 else kept.indexOf(g) }
    }

    // ---- price alerts --------------------------------------------------------------------------------------------

    class Alert(val id: Long, val market: String, val symbol: String, var category: Int, var alertType: Int,
                var threshold: String, var frequency: String, var message: String?, var enable: Boolean) {
        var version = 1
        var timestamp = System.currentTimeMillis()
    }

    val alerts = ArrayList<Alert>()
    private var nextAlert = 1L

    @Synchronized
    fun addAlert(market: String, symbol: String, a: JsonObject) = Alert(nextAlert++, market, symbol,
        a.int("category", 1), a.int("alertType", 1), a.getAsJsonObject("condition")?.str("threshold") ?: "0",
        a.str("frequency") ?: "once", a.str("message"), a.get("enable")?.asBoolean ?: true).also { alerts.add(it) }

    // ---- settings and favourites ---------------------------------------------------------------------------------

    @Volatile var pushSetting: Map<String, Any?> = mapOf("startTime" to "22:00", "endTime" to "08:00",
        "pushSwitch" to true, "newsSwitch" to true, "stockAlertSwitch" to true, "filingsSwitch" to true,
        "priceMovementSwitch" to true, "marketAlertSwitch" to true)
    @Volatile var deviceConfig: JsonObject = JsonParser.parseString(
        """{"app_config":{"newerGuide":true,"displayLang":"en_US","pushLang":"en_US","lastUpdate":0},"lang":"en_US"}""").asJsonObject
    @Volatile var newsLanguage = 0
    val favorites: MutableMap<String, Long> = java.util.Collections.synchronizedMap(LinkedHashMap())   // "type:id" to when

    // ---- the accounts: a funded omnibus account with two holdings bought a month ago, and a paper account to open --

    val live = Account(51000001, 100_000.0) { a, o -> tradePush(a, o) }.apply {
        val monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
        hold("AAPL", 20.0, Market.price(Market.of("AAPL"), monthAgo))
        hold("TSLA", 10.0, Market.price(Market.of("TSLA"), monthAgo))
    }
    val paper = Account(52000001, 1_000_000.0) { _, _ -> }
    @Volatile var paperOpen = false
    val paperResets = ArrayList<Long>()

    /** The live account's pushes, in the omnibus form TCPConnectionModel reads. */
    private fun tradePush(a: Account, o: Order) {
        publish("orderstatus/${a.id}", mapOf("ty" to "orderstatus", "omnibus" to true, "data" to a.orderJson(o)))
        if (o.status == "Filled") {
            publish("position/${a.id}", mapOf("ty" to "position", "omnibus" to true, "symbol" to o.symbol))
            publish("asset", mapOf("ty" to "asset", "omnibus" to true, "data" to a.asset()))
        }
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
fun JsonObject.int(name: String, default: Int) = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: default
