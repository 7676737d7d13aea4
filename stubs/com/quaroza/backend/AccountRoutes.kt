/*
 * The back-end stand-in's routes for money movement, statements, account opening and closing, option upgrade,
 * contacts, agreements (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from
 * the request and from what Data keeps.
 */
package com.quaroza.backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val NY = ZoneId.of("America/New_York")

private fun day(t: Long): LocalDate = Instant.ofEpochMilli(t).atZone(NY).toLocalDate()
private fun start(d: LocalDate) = d.atStartOfDay(NY).toInstant().toEpochMilli()
private fun format(t: Long, pattern: String) = DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(t).atZone(NY))
private fun parse(s: String?, pattern: String): LocalDate? = runCatching { LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern)) }.getOrNull()
private fun money(x: Double) = String.format(java.util.Locale.US, "%,.2f", x)

/** The countries of the address and phone pickers: name, ISO code, telephone code. */
private val COUNTRIES = listOf(Triple("Australia", "AUS", 61), Triple("Brazil", "BRA", 55), Triple("Canada", "CAN", 1),
    Triple("China", "CHN", 86), Triple("France", "FRA", 33), Triple("Germany", "DEU", 49), Triple("Hong Kong", "HKG", 852),
    Triple("India", "IND", 91), Triple("Japan", "JPN", 81), Triple("Mexico", "MEX", 52), Triple("New Zealand", "NZL", 64),
    Triple("Singapore", "SGP", 65), Triple("United Kingdom", "GBR", 44), Triple("United States", "USA", 1))

private val STATES = ("AL Alabama,AK Alaska,AZ Arizona,AR Arkansas,CA California,CO Colorado,CT Connecticut,DE Delaware," +
    "DC District of Columbia,FL Florida,GA Georgia,HI Hawaii,ID Idaho,IL Illinois,IN Indiana,IA Iowa,KS Kansas,KY Kentucky," +
    "LA Louisiana,ME Maine,MD Maryland,MA Massachusetts,MI Michigan,MN Minnesota,MS Mississippi,MO Missouri,MT Montana," +
    "NE Nebraska,NV Nevada,NH New Hampshire,NJ New Jersey,NM New Mexico,NY New York,NC North Carolina,ND North Dakota," +
    "OH Ohio,OK Oklahoma,OR Oregon,PA Pennsylvania,RI Rhode Island,SC South Carolina,SD South Dakota,TN Tennessee,TX Texas," +
    "UT Utah,VT Vermont,VA Virginia,WA Washington,WV West Virginia,WI Wisconsin,WY Wyoming").split(",").map { it.substring(0, 2) to it.substring(3) }

/** The broker's agreements: id, version, title and the products whose application needs them ("" for all). */
private val AGREEMENTS = listOf(Triple(101, "Customer Agreement", ""), Triple(102, "Privacy Policy", ""),
    Triple(103, "Business Continuity Plan Disclosure", ""), Triple(104, "Order Routing Disclosure", ""),
    Triple(201, "Options Agreement", "option"), Triple(202, "Characteristics and Risks of Standardized Options", "option"))

private val CONTACT_FIELDS = listOf("first_name", "last_name", "tel_code", "phone", "email", "relationship", "home_address",
    "home_city", "country", "home_state_code", "home_postal")

/** The deposit, withdrawal, funding-history and position-transfer pages, served on the host that gave the links. */
internal fun Routes.accountLinks(host: String) = mapOf("deposit" to "http://$host/personal/transfer/deposit",
    "withdraw" to "http://$host/personal/transfer/withdraw", "funding_history" to "http://$host/personal/transfer/history",
    "acats" to "http://$host/personal/position", "acats_history" to "http://$host/personal/position/history")

/** The guide's status of the account: its step and the button's text. */
internal fun Routes.processStatus(): Map<String, Any?> {
    val steps = listOf("UNACCOUNT" to "Open an account", "AUDITING" to "Fund your account", "OPENED" to "Deposit", "FUNDED" to "")
    val k = steps.indexOfFirst { it.first == d.accountStatus }
    return mapOf("status" to d.accountStatus, "step_code" to k, "btn_text" to steps.getOrNull(k)?.second.orEmpty(), "link" to "",
        "step" to listOf("Apply", "Review", "Fund", "Trade"))
}

/** When the live account first bought [symbol]: its first fill, else (a holding it came with) when it opened. */
private fun Routes.since(symbol: String) = synchronized(d.live) { d.live.orders.filter { it.symbol == symbol && it.status == "Filled" }.minOfOrNull { it.updatedAt } }
    ?: movements { true }.minOfOrNull { it.createdAt } ?: now()

/** Dividends the live account's holdings were paid in [from, to]: a quarter's 1 % yield, on the 10th and the 25th. */
private fun Routes.dividends(from: Long, to: Long): List<Map<String, Any?>> {
    val held = synchronized(d.live) { d.live.positions.values.filter { it.quantity > 0 && Market.of(it.symbol).secType == "STK" }
        .map { it.symbol to it.quantity } }.map { (s, q) -> Triple(s, q, since(s)) }
    val first = maxOf(from, held.minOfOrNull { it.third } ?: now())
    val days = generateSequence(day(minOf(to, now()))) { it.minusDays(1) }.takeWhile { start(it) >= first - 86_400_000 }
        .filter { it.dayOfMonth == 10 || it.dayOfMonth == 25 }.map { start(it) + 12 * 3_600_000L }.filter { it in first..minOf(to, now()) }
    return days.flatMap { t ->
        held.filter { it.third <= t }.map { (symbol, quantity) ->
            val i = Market.of(symbol)
            val perShare = round(Market.price(i, t) * 0.0025, 2)
            mapOf("amount" to round(perShare * quantity, 2), "fxRate" to 1.0, "symbol" to symbol, "secType" to "STK",
                "description" to "$symbol cash dividend ${'$'}$perShare per share", "date" to format(t, "yyyy/MM/dd"),
                "currency" to if (i.hk) "HKD" else "USD", "name" to i.name, "timestamp" to t, "market" to i.market)
        }
    }.toList()
}

private fun Routes.movements(keep: (Data.Movement) -> Boolean) = synchronized(d) { d.movements.filter(keep) }

private fun Routes.filled(from: Long, to: Long) = synchronized(d.live) { d.live.orders.filter { it.status == "Filled" && it.updatedAt in from..to } }

/** The live account's worth at [t]: today's, less what was moved, bought and sold since, at [t]'s prices. */
private fun Routes.worth(t: Long): Double {
    val at = minOf(t, now())
    val quantity = synchronized(d.live) { d.live.positions.mapValues { it.value.quantity } }.toMutableMap()
    var cash = d.live.asset()["cashBalance"] as Double
    filled(at, Long.MAX_VALUE).forEach { o ->
        val q = if (o.action == "BUY") o.filled else -o.filled
        quantity[o.symbol] = (quantity[o.symbol] ?: 0.0) - q
        cash += q * o.averageFill
    }
    movements { it.createdAt > at && it.status != 21 }.forEach { cash += if (it.type == 1) -it.amount else it.amount }
    return round(cash + quantity.entries.sumOf { (s, q) -> q * Market.price(Market.of(s), at) }, 2)
}

/** An IB statement of the live account for [from, to]. */
private fun Routes.statement(from: Long, to: Long): Map<String, Any?> {
    val moved = movements { it.createdAt in from..to && it.status == 4 }
    val deposits = moved.filter { it.type == 1 }.sumOf { it.amount }
    val withdrawals = moved.filter { it.type == 3 }.sumOf { it.amount }
    val startWorth = worth(from)
    val endWorth = worth(to)
    val fills = filled(from, to)
    val paid = dividends(from, to)
    val usd = { x: Double -> mapOf("USD" to round(x, 2), "HKD" to 0.0, "CNH" to 0.0) }
    return mapOf("accountInfo" to mapOf("capability" to if (d.live.margin) "Reg T Margin" else "Cash", "currency" to "USD", "account" to d.live.id.toString()),
        "accountAsset" to mapOf("startNetLiq" to startWorth, "endNetLiq" to endWorth, "depositAmount" to deposits,
            "withdrawsAmount" to withdrawals, "totalPnl" to round(endWorth - startWorth - deposits + withdrawals, 2)),
        "transactionPnl" to mapOf("commission" to usd(0.0), "dividend" to usd(paid.sumOf { it["amount"] as Double }),
            "sellAmount" to usd(fills.filter { it.action != "BUY" }.sumOf { it.filled * it.averageFill }),
            "buyAmount" to usd(fills.filter { it.action == "BUY" }.sumOf { it.filled * it.averageFill }),
            "pnl" to usd(fills.sumOf { it.realized ?: 0.0 })),
        "orders" to mapOf("usStock" to fills.groupBy { it.symbol }.map { (symbol, l) ->
            mapOf("symbol" to symbol, "nameCn" to Market.of(symbol).name, "currency" to if (Market.of(symbol).hk) "HKD" else "USD",
                "total" to mapOf("totalQuantity" to l.sumOf { it.filled }.toLong(), "otherFee" to 0, "commission" to 0.0,
                    "realizedPNL" to round(l.sumOf { it.realized ?: 0.0 }, 2)),
                "orderList" to l.map { o -> mapOf("orderId" to o.id, "avgFillPrice" to o.averageFill, "otherFee" to 0,
                    "realizedPNL" to (o.realized ?: 0.0), "action" to o.action, "commission" to 0.0,
                    "latestTime" to format(o.updatedAt, "yyyy-MM-dd HH:mm:ss"), "filledQuantity" to o.filled.toLong()) })
        }),
        "dividends" to paid.map { it + ("amount" to (it["amount"] as Double).toString()) },
        "brokerInterests" to emptyMap<String, Any>(), "transferShare" to emptyList<Any>(),
        "transferCash" to moved.map { mapOf("operation" to if (it.type == 1) "IN" else "OUT", "amount" to it.amount,
            "currency" to "USD", "date" to format(it.updatedAt, "yyyy-MM-dd")) })
}

/** The omnibus documents: monthly statements and yearly tax forms since the account opened, trade confirmations per day. */
private fun Routes.documents(kind: String, from: LocalDate? = null, to: LocalDate? = null): List<Map<String, String>> {
    val opened = day(movements { true }.minOfOrNull { it.createdAt } ?: now())
    val today = day(now())
    val ids = when (kind) {
        "S" -> generateSequence(YearMonth.from(opened)) { it.plusMonths(1) }.takeWhile { it < YearMonth.from(today) }
            .map { "S-${it.year}${"%02d".format(it.monthValue)}" to "Monthly Statement ${it.month.name.lowercase().replaceFirstChar(Char::uppercase)} ${it.year}" }
        "T" -> (opened.year until today.year).asSequence().map { "T-$it" to "Form 1099 Consolidated $it" }
        else -> filled(start(from ?: today), start((to ?: today).plusDays(1)) - 1).map { day(it.updatedAt) }.distinct().asSequence()
            .map { "C-${it.format(DateTimeFormatter.BASIC_ISO_DATE)}" to "Trade Confirmation ${it.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))}" }
    }
    return ids.toList().reversed().map { (id, title) -> mapOf("id" to id, "description" to title, "documentTypeId" to kind, "downloadUrl" to "report/download/$id") }
}

/** The PDF of a document: its period's money movements, trades and worth. */
private fun Routes.documentPdf(id: String): ByteArray? {
    val (from, to) = when (id.firstOrNull()) {
        'S' -> YearMonth.parse(id.substring(2), DateTimeFormatter.ofPattern("yyyyMM")).let { start(it.atDay(1)) to start(it.plusMonths(1).atDay(1)) - 1 }
        'T' -> id.substring(2).toInt().let { start(LocalDate.of(it, 1, 1)) to start(LocalDate.of(it + 1, 1, 1)) - 1 }
        'C' -> LocalDate.parse(id.substring(2), DateTimeFormatter.BASIC_ISO_DATE).let { start(it) to start(it.plusDays(1)) - 1 }
        else -> return null
    }
    val s = statement(from, to)
    val asset = s["accountAsset"] as Map<*, *>
    val lines = listOf("Account ${d.live.id}   ${format(from, "MM/dd/yyyy")} - ${format(to, "MM/dd/yyyy")}",
        "Starting value ${money(asset["startNetLiq"] as Double)}", "Ending value ${money(asset["endNetLiq"] as Double)}",
        "Deposits ${money(asset["depositAmount"] as Double)}", "Withdrawals ${money(asset["withdrawsAmount"] as Double)}") +
        filled(from, to).map { "${format(it.updatedAt, "MM/dd/yyyy")} ${it.action} ${it.filled} ${it.symbol} @ ${it.averageFill}" } +
        dividends(from, to).map { "${it["date"]} ${it["description"]} ${money(it["amount"] as Double)}" }
    return pdf(lines)
}

/** A one-page PDF of [lines] in Helvetica. */
private fun pdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { k, l ->
        "BT /F1 11 Tf 50 ${760 - 16 * k} Td (${l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    }.joinToString("\n")
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${text.length} >>\nstream\n$text\nendstream")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { k, o -> out.length.also { out.append("${k + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

/** A plain page of the portal. */
private fun page(title: String, body: String) = Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>".toByteArray())

private fun Routes.movementRows() = movements { true }.reversed().joinToString("") {
    "<tr><td>${format(it.createdAt, "MM/dd/yyyy")}</td><td>${if (it.type == 1) "Deposit" else "Withdrawal"} (${if (it.method == 1) "ACH" else "wire"})</td>" +
        "<td>${money(it.amount)}</td><td>${if (it.status == 21) "Canceled" else if (it.final) "Completed" else "Processing"}</td></tr>"
}

/** The ACH page of a deposit or withdrawal, and what its form sends. */
private fun Routes.transferPage(r: Req, deposit: Boolean): Raw {
    val title = if (deposit) "Deposit" else "Withdraw"
    val amount = r.field("amount")?.toDoubleOrNull()
    val cash = d.live.asset()["cashBalance"] as Double
    val done = when {
        r.method != "POST" -> ""
        amount == null || amount <= 0 -> "<p class=\"error\">Enter an amount.</p>"
        !deposit && amount > cash -> "<p class=\"error\">The amount is more than the cash available.</p>"
        else -> d.move(deposit, r.field("method") == "wire", amount).let { "<p class=\"done\">${title} of ${money(it.amount)} received.</p>" }
    }
    val method = if (deposit) "" else "<select name=\"method\"><option value=\"ach\">ACH</option><option value=\"wire\">Wire</option></select>"
    return page(title, "$done<p>Account ${d.live.id}, cash ${money(d.live.asset()["cashBalance"] as Double)}</p>" +
        "<form method=\"post\" action=\"/${r.path}\"><input name=\"amount\" type=\"number\" step=\"0.01\">$method<button>$title</button></form>")
}

private fun Routes.contactReply(c: JsonObject?, error: String?) = mapOf("is_succ" to (error == null),
    "data" to (c ?: JsonObject()).also { it.addProperty("error_description", error) })

internal fun Routes.accountRoutes() {
    on("OAUTH") {
        get("personal/transfer/deposit/ach-bank") { r -> transferPage(r, true) }
        post("personal/transfer/deposit/ach-bank") { r -> transferPage(r, true) }
        get("personal/transfer/withdraw/ach-bank") { r -> transferPage(r, false) }
        post("personal/transfer/withdraw/ach-bank") { r -> transferPage(r, false) }
        get("personal/transfer/history") { page("Funding history", "<table>${movementRows()}</table>") }
        get("personal/position") { page("Position transfer", "<p>Transfer positions in to account ${d.live.id}.</p>") }
        get("personal/position/history") { page("Position transfer history", "<p>No position transfers.</p>") }
        post("api/v1/user/cancellation") { r ->
            val revoke = r.obj.str("process") == "revoke"
            val ok = if (revoke) d.cancellationStatus == "apply" else d.cancellationStatus == null
            if (ok) d.cancellationStatus = if (revoke) "revoking" else "apply"
            succ(mapOf("status" to ok, "error_message" to null,
                "reasons" to if (ok) emptyList() else listOf(mapOf("content" to "No cancellation to ${r.obj.str("process")}"))))
        }
    }
    on("OA") {
        get("api/v1/individual/account/open/available") { succ(listOf(mapOf("clearing" to d.clearing))) }
        post("api/v1/individual/account/activate") {
            if (d.accountStatus != "AUDITING") mapOf("is_succ" to false, "error_description" to "The account is ${d.accountStatus.lowercase()}")
            else succ(mapOf("status" to d.activate().let { d.accountStatus }))
        }
        get("fund/api/v1/individual/fund/record") {
            val pending = movements { !it.final }
            succ(mapOf("pending_deposit" to pending.any { it.type == 1 }, "items" to pending.map {
                mapOf("currency" to "USD", "amount" to it.amount, "ib_account" to d.live.id.toString(), "process_status" to "PROCESSING",
                    "created_at" to format(it.createdAt, "yyyy-MM-dd HH:mm:ss"), "customer_id" to d.live.id,
                    "type" to if (it.type == 1) "DEPOSIT" else "WITHDRAW", "method" to if (it.method == 1) "ACH" else "WIRE")
            }))
        }
        get("api/fund/biz/transfer/status") { mapOf("status" to "ok", "data" to mapOf("createdAt" to 0L, "status" to "None")) }
        get("api/v1/account/field/country_us") { succ(COUNTRIES.map { (n, c, t) -> mapOf("country" to n, "country_code" to c, "tel_code" to t) }) }
        get("api/v1/account/field/country_us_group") {
            succ(COUNTRIES.groupBy { it.first.take(1) }.map { (letter, l) ->
                mapOf("letter" to letter, "items" to l.map { (n, c, t) -> mapOf("country" to n, "country_code" to c, "tel_code" to t) })
            })
        }
        get("api/v1/account/field/state_us") { succ(STATES.map { (abbr, name) -> mapOf("name" to name, "abbr" to abbr) }) }
        get("api/v1/individual/customer/contacts") { succ(synchronized(d) { mapOf("items" to d.contacts.toList(), "total" to d.contacts.size) }) }
        val putContact = { r: Req, id: Int? ->
            val missing = CONTACT_FIELDS.firstOrNull { r.obj.str(it).isNullOrBlank() }
            val us = r.obj.str("country") == "United States"
            when {
                missing != null -> contactReply(r.obj, "${missing.replace('_', ' ')} is required")
                COUNTRIES.none { it.first == r.obj.str("country") } -> contactReply(r.obj, "Unknown country ${r.obj.str("country")}")
                us && STATES.none { it.first == r.obj.str("home_state_code") } -> contactReply(r.obj, "Unknown state ${r.obj.str("home_state_code")}")
                id == null && d.contacts.size >= 2 -> contactReply(r.obj, "At most two trusted contacts")
                id != null && d.contacts.none { it.int("id", 0) == id } -> contactReply(r.obj, "No such contact")
                else -> contactReply(d.putContact(id, r.obj.deepCopy()), null)
            }
        }
        post("api/v1/individual/customer/contacts") { r -> putContact(r, null) }
        put("api/v1/individual/customer/contacts/{id}") { r -> putContact(r, r["id"].toInt()) }
        delete("api/v1/individual/customer/contacts/{id}") { r ->
            val removed = synchronized(d) { d.contacts.removeAll { it.int("id", 0).toString() == r["id"] } }
            mapOf("is_succ" to removed, "data" to synchronized(d) { mapOf("items" to d.contacts.toList(), "total" to d.contacts.size) })
        }
        get("api/v1/individual/customer/info") {
            val f = d.optionForm
            succ(mapOf("birthday" to d.birthday, "invest_target" to (f?.str("invest_target") ?: ""),
                "net_current_assets" to (f?.str("net_assets")?.toIntOrNull() ?: -1), "net_year_income" to (f?.str("net_year_income")?.toIntOrNull() ?: -1)))
        }
        get("api/v1/individual/customer/profile") { r ->
            val u = d.user(sessionAccount(r) ?: d.account)
            succ(mapOf("first_name" to u.firstName, "middle_initial" to "", "last_name" to u.lastName, "real_name" to "${u.firstName} ${u.lastName}"))
        }
        // the opening form's profile: its names are kept
        post("api/v1/individual/customer/profile/check") { r ->
            d.user(sessionAccount(r) ?: d.account).apply { r.obj.str("first_name")?.let { firstName = it }; r.obj.str("last_name")?.let { lastName = it } }
            succ(emptyMap<String, Any>())
        }
        get("api/v1/individual/application/process") { succ(mapOf("opt_status" to d.optionStatus, "error_description" to "")) }
        get("support/api/v1/individual/agreements/supplement") { r ->
            succ(AGREEMENTS.filter { it.third == r.query["products"] }.map { mapOf("id" to it.first, "version" to "1.0", "title" to it.second) })
        }
        get("support/api/v1/individual/agreements/about") { succ(AGREEMENTS.filter { it.third == "" }.map { mapOf("id" to it.first, "version" to "1.0", "title" to it.second) }) }
        post("api/v1/individual/application/opt") { r ->
            val needed = AGREEMENTS.filter { it.third == "option" }.map { it.first.toString() }
            val missing = listOf("opt_trade_year", "opt_trade_per_year", "opt_kl").firstOrNull { r.obj.str(it).isNullOrBlank() }
            when {
                d.live.options -> fail("Option trading is already granted")
                missing != null -> fail("${missing.replace('_', ' ')} is required")
                !r.obj.str("agreement_ids").orEmpty().split(",").containsAll(needed) -> fail("Agree to the options agreements")
                else -> {
                    d.optionForm = r.obj
                    d.optionStatus = "SUCCESS"
                    d.live.options = true
                    succ(mapOf("error_description" to ""))
                }
            }
        }
        put("api/v1/individual/application/close") {
            val ok = d.closeStatus == "PENDING"
            if (ok) d.closeStatus = "REVOKING"
            mapOf("is_succ" to ok, "data" to mapOf("status" to ok, "reasons" to emptyList<Any>(),
                "error_message" to if (ok) null else "No close request to cancel"))
        }
    }
    on("ESOP") {
        get("tradeUp/isEsopUser") { mapOf("errcode" to 0, "errmsg" to "", "data" to mapOf("esop_user" to (d.account.substringAfter('@') in d.esopCompanies))) }
    }
    on("OB") {
        get("funds/deposit_withdrawal") {
            ob(movements { it.method == 1 || it.type == 1 }.map {
                mapOf("id" to it.id, "type" to it.type, "typeDesc" to if (it.type == 1) "Deposit" else "Withdrawal", "currency" to "USD",
                    "amount" to it.amount, "status" to it.status, "statusDesc" to "", "createdAt" to it.createdAt, "updatedAt" to it.updatedAt,
                    "method" to it.method, "completedStatus" to it.final)
            })
        }
        get("withdrawals") {
            ob(movements { it.method == 2 && it.type == 3 }.map {
                mapOf("id" to it.id, "amount" to it.amount, "status" to if (it.final) "CLOSED" else "PROCESSING", "statusDesc" to "",
                    "updatedAt" to it.updatedAt, "createdAt" to it.createdAt, "isFinal" to it.final, "marscoStatusCode" to it.status,
                    "cancelable" to it.cancelable, "rejectReason" to null, "payeeInfo" to mapOf("cardId" to 1,
                        "cardNo" to "000123456789", "bankName" to "First Example Bank", "swiftCode" to "FEXBUS33"))
            })
        }
        post("withdrawals/{id}/cancel") { r ->
            if (d.cancelWithdrawal(r["id"].toLong())) mapOf("status" to "ok", "msg" to "", "timestamp" to now())
            else rejected("The withdrawal can no longer be cancelled")
        }
        get("report/statements") { ob(documents("S")) }
        get("report/tax-documents") { ob(documents("T")) }
        get("report/confirmations") { r -> ob(documents("C", parse(r.query["fromDate"], "MM/dd/yyyy"), parse(r.query["toDate"], "MM/dd/yyyy"))) }
        get("report/download/{id}") { r -> documentPdf(r["id"])?.let { Raw(it, "application/pdf") } ?: Reply(404, rejected("No such document")) }
    }
    on("TRADE") {
        get("portfolio/dividend_history") { r ->
            ok("items" to dividends(0, now()).filter { r.query["symbol"].isNullOrEmpty() || it["symbol"] == r.query["symbol"] })
        }
        get("portfolio/deposit_history") { r ->
            val from = parse(r.query["startDate"], "yyyyMMdd")?.let(::start) ?: 0L
            val to = parse(r.query["endDate"], "yyyyMMdd")?.let { start(it.plusDays(1)) - 1 } ?: now()
            ok("items" to movements { it.final && it.updatedAt in from..to && (it.status != 21 || r.query["withCancellation"] != "false") }.map {
                mapOf("amount" to if (it.type == 1) it.amount else -it.amount, "fxRate" to 1.0, "currency" to "USD",
                    "description" to "${if (it.method == 1) "ACH" else "Wire"} ${if (it.type == 1) "deposit" else "withdrawal"}",
                    "date" to format(it.updatedAt, "yyyy-MM-dd"), "status" to if (it.status == 21) "CANCELLATION" else "")
            })
        }
        get("report/statement") { r ->
            val from = parse(r.query["startDate"], "yyyyMMdd")?.let(::start)
            val to = parse(r.query["endDate"], "yyyyMMdd")?.let { start(it.plusDays(1)) - 1 }
            if (from == null || to == null || from > to) Reply(400, mapOf("ret" to 1, "msg" to "Enter a start and an end date", "serverTime" to now()))
            else ok("items" to listOf(statement(from, to)))
        }
    }
}
