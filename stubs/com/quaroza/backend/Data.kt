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
    companion object {
        const val ARCA = "usStockQuoteLv2Arca"
        const val TOTAL_VIEW = "usStockQuoteLv2Totalview"
    }

    // ---- sign-in: accounts, verification codes, captchas and sessions (a sign-in service: plain stand-in) ---------
    // An account keeps the password it signed up or first signed in with (the Me tab changes it), the devices it signed
    // in on, and its security settings of the Me tab; a session lives until its expiry or its sign-out.

    class Device(val id: Int, val deviceId: String, val name: String, val ip: String, var lastLogin: Long)

    /** An account; its phone is named as a phone account is: "+44 7700900123". */
    class User(val name: String, @Volatile var password: String?) {
        val devices = ArrayList<Device>()
        var nextDevice = 1
        @Volatile var failures = 0
        var email = if (name.contains("@")) name else ""
        var phone = if (name.startsWith("+")) name else ""
        val telCode get() = phone.substringBefore(' ').removePrefix("+")
        var emailActive = email.isNotEmpty()
        var tradePassword: String? = null
        var otpKey: String? = null            // the authenticator's secret once two-step is on
        var otpScopes = setOf("signin", "trade", "fund")
        val pendingKeys = HashMap<String, String>()   // genkey's uuid to its secret, until switched on
        var fingerprintKey: String? = null    // the public key of fingerprint trading
        /** The customer's names: those the account-opening form gave, else names of the stand-in's own. */
        var firstName = listOf("Alex", "Sam", "Jordan", "Casey")[name.hashCode().mod(4)]
        var lastName = listOf("Morgan", "Taylor", "Reyes", "Brooks")[(name.hashCode() / 4).mod(4)]

        /** Whether the account has signed in on [deviceId] (any device before its first sign-in). */
        @Synchronized fun knows(deviceId: String?) = devices.isEmpty() || devices.any { it.deviceId == deviceId }

        /** The account is in use on [deviceId] (the model [device]) now. */
        @Synchronized fun seen(deviceId: String?, device: String?) {
            if (deviceId == null) return
            (devices.find { it.deviceId == deviceId } ?: Device(nextDevice++, deviceId, device ?: "Android", "127.0.0.1", 0)
                .also { devices.add(it) }).lastLogin = System.currentTimeMillis()
        }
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

    /** The account [name] names: by its name, or by the e-mail or phone bound to it. */
    fun find(name: String) = users[name] ?: users.values.find { it.email == name || it.phone == name }

    fun user(name: String) = find(name) ?: users.getOrPut(name) { User(name, null) }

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

    /** The group's symbols become [order], in that order: the ones left out leave it (and every group, for "All"). */
    @Synchronized
    fun reorder(groupId: String, order: List<String>) {
        val g = group(groupId) ?: return
        g.symbols.filter { it !in order }.forEach { removeSymbol(it, groupId) }
        g.symbols.clear()
        g.symbols.addAll(order.distinct())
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

    // ---- message centre: when each column was last marked read (column id to epoch ms) -------------------------

    val messagesRead: MutableMap<Int, Long> = ConcurrentHashMap()

    // ---- level-2 quote entitlements: the U.S. books (Arca, TotalView) the account holds, to when (epoch s); none until
    // one is bought, which only a test does --------------------------------------------------------------------------

    val quoteGrants: MutableMap<String, Long> = ConcurrentHashMap()

    /** The entitlements not yet expired. */
    fun activeQuoteGrants() = quoteGrants.filterValues { it * 1000 > System.currentTimeMillis() }.keys

    // ---- account security (the Me tab): checks passed, the store's app version, logs and promotions ---------------

    val verifyTokens: MutableMap<String, String> = ConcurrentHashMap()   // token of a passed check to its scene
    @Volatile var latestVersion = "1.0"   // the app version the store holds; isHotFix forces the upgrade
    @Volatile var latestIsHotFix = false
    @Volatile var upgradeCheckDays = 1        // days the app waits before it checks again on its own
    val logsUploaded: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    val promotions = arrayListOf("2024-transfer-bonus")   // the running promotions' numbers, shown as Me-tab banners

    // ---- push notifications: each session's registered device, and the notifications opened -----------------------

    val pushDevices: MutableMap<String, String> = ConcurrentHashMap()   // access token to push registration id
    val pushClicks: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())   // push ids, as opened

    // ---- the accounts: a funded omnibus margin account with two holdings bought a month ago (the day-trading rules
    // count its trades), and a paper cash account to open --------------------------------------------------------------

    val live = Account(51000001, 100_000.0) { a, o -> tradePush(a, o) }.apply {
        margin = true
        val monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
        hold("AAPL", 20.0, Market.price(Market.of("AAPL"), monthAgo), monthAgo)
        hold("TSLA", 10.0, Market.price(Market.of("TSLA"), monthAgo), monthAgo)
    }
    val paper = Account(52000001, 1_000_000.0) { _, _ -> }
    @Volatile var paperOpen = false
    val paperResets = ArrayList<Long>()

    // ---- the customer behind the live account (OA and TESSERACT hosts, AccountRoutes): its opening and closing,
    // money moved in and out, the option-level application and trusted contacts ----------------------------------

    /** OpenAccountGuideFragment's states: UNACCOUNT, AUDITING, OPENED (not yet funded), FUNDED, INVALID. */
    @Volatile var accountStatus = "FUNDED"
    /** A close request (PENDING, then REVOKING once withdrawn) and a user cancellation (apply, then revoking). */
    @Volatile var closeStatus = ""
    @Volatile var cancellationStatus: String? = null
    val birthday = "1985-06-15"

    /** A deposit (type 1) or withdrawal (type 3) by ACH (method 1) or wire (2); status in the omnibus codes. */
    class Movement(val id: Long, val type: Int, val method: Int, val amount: Double, val createdAt: Long, var status: Int) {
        var updatedAt = createdAt
        val final get() = status == 4 || status == 21
        val cancelable get() = method == 2 && type == 3 && !final
    }

    /** The opening deposit of the live account's 100,000, on 2 January of last year. */
    val movements = arrayListOf(Movement(1, 1, 1, 100_000.0, java.time.LocalDate.now().withDayOfYear(2).minusYears(1)
        .atTime(10, 0).atZone(java.time.ZoneId.of("America/New_York")).toInstant().toEpochMilli(), 4))

    /**
     * Moves [amount] in (deposit) or out. ACH completes at once, but a deposit into an account under review waits for
     * it to open; a wire withdrawal waits for review (and may be cancelled until then). A deposit funds an open account.
     */
    @Synchronized
    fun move(deposit: Boolean, wire: Boolean, amount: Double): Movement {
        val waits = if (deposit) accountStatus == "AUDITING" else wire
        val m = Movement(movements.size + 1L, if (deposit) 1 else 3, if (wire) 2 else 1, amount, System.currentTimeMillis(),
            if (!waits) 4 else if (deposit) 2 else 23)
        movements.add(m)
        if (!deposit || !waits) live.transfer(if (deposit) amount else -amount)
        if (deposit && accountStatus == "OPENED") accountStatus = "FUNDED"
        return m
    }

    /** The account under review opens; the deposits that waited for it are credited and fund it. */
    @Synchronized
    fun activate() {
        accountStatus = "OPENED"
        for (m in movements.filter { it.type == 1 && !it.final }) {
            m.status = 4
            m.updatedAt = System.currentTimeMillis()
            live.transfer(m.amount)
            accountStatus = "FUNDED"
        }
    }

    /** A customer who has not opened the account yet: nothing held in it, nothing moved. */
    @Synchronized
    fun unopened() {
        accountStatus = "UNACCOUNT"
        live.reset()
        live.transfer(-live.cash)
        movements.clear()
    }

    @Synchronized
    fun cancelWithdrawal(id: Long): Boolean {
        val m = movements.find { it.id == id && it.cancelable } ?: return false
        m.status = 21
        m.updatedAt = System.currentTimeMillis()
        live.transfer(m.amount)
        return true
    }

    /** The option-level application: null before any, then SUCCESS (granted when sent: no one reviews it here); the answers last sent. */
    @Volatile var optionStatus: String? = null
    @Volatile var optionForm: JsonObject? = null

    /** The companies whose share plans the ESOP host keeps, by their staff's e-mail domain. */
    val esopCompanies = setOf("example.com")

    val contacts = ArrayList<JsonObject>()
    private var nextContact = 1

    @Synchronized
    fun putContact(id: Int?, c: JsonObject): JsonObject {
        c.addProperty("id", id ?: nextContact++)
        contacts.removeAll { it.int("id", 0) == id }
        contacts.add(c)
        contacts.sortBy { it.int("id", 0) }
        return c
    }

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
