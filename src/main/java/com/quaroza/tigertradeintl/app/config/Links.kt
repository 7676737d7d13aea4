/*
 * Resolves the web page URLs the app opens, choosing between a production address and a _DEV
 * address for each page. Each public getter calls NetworkModel.isOnline() every time it is read,
 * so the result follows that flag at the moment of the call and is never cached. The deposit,
 * withdraw, reset-password, transfer and transfer-history links first look up a DEVICE_ key
 * through DBUtil, passing the built-in address for the current environment as the fallback
 * argument. The ACH links then build on the deposit and withdraw results. The default constants
 * are private, so callers reach them only through these getters.
 */
package com.quaroza.tigertradeintl.app.config

import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil

/**
 * Most entries come in pairs: the plain constant is returned when isOnline() is true and the _DEV
 * constant otherwise.
 */
private const val DEFAULT_OFFICIAL_WEBSITE_LINK = "https://www.brand.example/brand/about"
private const val DEFAULT_OFFICIAL_WEBSITE_LINK_DEV = "https://brand-dev.example/brand/about"

private const val DEFAULT_HELP_LINK = "https://www.brand.example/help" //FAQ
private const val DEFAULT_HELP_LINK_DEV = "https://brand-dev.example/help"

private const val DEFAULT_SIGNUP_TERMS_OF_SERVICE = "https://portal.example/statement/signup_service"
private const val DEFAULT_SIGNUP_TERMS_OF_SERVICE_DEV = "https://portal-dev.example/statement/signup_service" //条款详情

private const val DEFAULT_SIGNUP_PRIVACY_POLICY = "https://portal.example/statement/signup_privacy"
private const val DEFAULT_SIGNUP_PRIVACY_POLICY_DEV = "https://portal-dev.example/statement/signup_privacy"//隐私

private const val DEFAULT_PAPER_ACCOUNT_STATEMENT_LINK = "https://portal.example/statement/paper_account_service"
private const val DEFAULT_PAPER_ACCOUNT_STATEMENT_LINK_DEV = "https://portal-dev.example/statement/paper_account_service"

private const val DEFAULT_RESET_PASSWORD_LINK = "https://portal.example/retrive/check?loginType=email"
private const val DEFAULT_RESET_PASSWORD_LINK_DEV = "https://portal-dev.example/retrive/check?loginType=email"

private const val DEFAULT_DEPOSIT_LINK = "https://portal.example/personal/transfer/deposit"
private const val DEFAULT_DEPOSIT_LINK_DEV = "https://portal-dev.example/personal/transfer/deposit"

private const val DEFAULT_WITHDRAW_LINK = "https://portal.example/personal/transfer/withdraw"
private const val DEFAULT_WITHDRAW_LINK_DEV = "https://portal-dev.example/personal/transfer/withdraw"

/**
 * Has no _DEV counterpart, so the same address is used in both environments.
 */
private const val DEFAULT_TRUSTED_CONTACT_HELP_LINK = "https://www.brand.example/help/AO/80"

private const val DEFAULT_AGREEMENT_LINK = "https://portal.example/agreement/"
private const val DEFAULT_AGREEMENT_LINK_DEV = "https://portal-dev.example/agreement/"

private const val DEFAULT_ACCOUNTS_LINK = "https://portal.example/accounts"
private const val DEFAULT_ACCOUNTS_LINK_DEV = "https://portal-dev.example/accounts"

private const val DEFAULT_PRICING_LINK = "https://www.brand.example/pricing/commissions"
private const val DEFAULT_PRICING_LINK_DEV = "https://brand-dev.example/pricing/commissions"

private const val DEFAULT_ACATS_LINK = "https://portal.example/personal/position"
private const val DEFAULT_ACATS_LINK_DEV = "https://portal-dev.example/personal/position"

private const val DEFAULT_ACATS_HISTORY_LINK = "https://portal.example/personal/position/history"
private const val DEFAULT_ACATS_HISTORY_LINK_DEV = "https://portal-dev.example/personal/position/history"

private const val DEFAULT_LEVEL2_ACTIVITY_EXTEND_LINK =
  "https://portal.example/activity/forapp/level2/#/quotes"
private const val DEFAULT_LEVEL2_ACTIVITY_EXTEND_LINK_DEV =
  "https://portal-dev.example/activity/forapp/level2/#/quotes"

/**
 * Both IPO bases end with the "ipoName=" query parameter, so getIpoLink can finish the URL by
 * plain concatenation.
 */
private const val DEFAULT_IPO_LINK = "https://portal.example/activity/forapp/ipo/?ipoName="
private const val DEFAULT_IPO_LINK_DEV = "https://portal-dev.example/activity/forapp/ipo/?ipoName="

private const val DEFAULT_FORM_CENTER_LINK = "https://clearing.example/form-center"
private const val DEFAULT_FORM_CENTER_LINK_DEV = "https://clearing.example/form-center"

private const val DEFAULT_ESOP_LINK = "https://www.equity-plan.example/m/login-partner?newVersion=1&source=app&skin=1"
private const val DEFAULT_ESOP_LINK_DEV = "https://equity-plan-test.example/m/login-partner?newVersion=1&source=app&skin=1"

private const val DEFAULT_ACTIVITY_REWORD_LINK = "https://portal.example/activity/forapp/reward/#/"
private const val DEFAULT_ACTIVITY_REWORD_LINK_DEV = "https://portal-dev.example/activity/forapp/reward/#/"

private const val DEFAULT_NEW_CUSTOMER_GIFT = "https://portal.example/activity/market/new-traders"
private const val DEFAULT_NEW_CUSTOMER_GIFT_DEV = "https://portal-dev.example/activity/forapp/new-traders"

/**
 * The query string comes before the "#/" fragment, so the template parameter is sent to the server
 * and the fragment route is handled in the page.
 */
private const val DEFAULT_INVITE_FRIENDS = "https://portal.example/activity/forapp/invitation/?templateId=usreferral#/"
private const val DEFAULT_INVITE_FRIENDS_DEV = "https://portal-dev.example/activity/forapp/invitation/?templateId=usreferral#/"

/**
 * A single external address that does not depend on the environment flag.
 */
private const val DEFAULT_DAY_TRADE_REMAINING = "https://www.interactivebrokers.com/en/index.php?f=4745&p=daytrade1"

private const val DEFAULT_FINANCE_CALENDAR_LINK_DEV = "https://brand-dev.example/activity/app/finance-calendar/#/"

/**
 * Because this is a custom getter, the flag is checked on every read, so switching environments
 * takes effect without a restart.
 */
val signUpPrivacyPolicy get() = if (NetworkModel.isOnline()) DEFAULT_SIGNUP_PRIVACY_POLICY else DEFAULT_SIGNUP_PRIVACY_POLICY_DEV

val signUpTermsOfService get() =
  if (NetworkModel.isOnline()) DEFAULT_SIGNUP_TERMS_OF_SERVICE else DEFAULT_SIGNUP_TERMS_OF_SERVICE_DEV

val paperAccountStatement get() =
  if (NetworkModel.isOnline()) DEFAULT_PAPER_ACCOUNT_STATEMENT_LINK else DEFAULT_PAPER_ACCOUNT_STATEMENT_LINK_DEV

/**
 * The same DEVICE_RESET_PASSWORD_LINK key is read in both branches. Only the fallback differs, so
 * a stored value overrides the address in either environment.
 */
val defaultResetPasswordLink: String get() {
  return if (NetworkModel.isOnline()) {
    DBUtil.getString("DEVICE_RESET_PASSWORD_LINK", DEFAULT_RESET_PASSWORD_LINK)
  } else {
    DBUtil.getString("DEVICE_RESET_PASSWORD_LINK", DEFAULT_RESET_PASSWORD_LINK_DEV)
  }
}

/**
 * Resolves the deposit link, and ACHDepositLink builds on its result, so a stored
 * DEVICE_DEPOSIT_LINK value also changes the ACH deposit page.
 */
fun getDefaultDepositLink(): String {
  return if (NetworkModel.isOnline()) {
    DBUtil.getString("DEVICE_DEPOSIT_LINK", DEFAULT_DEPOSIT_LINK)
  } else {
    DBUtil.getString("DEVICE_DEPOSIT_LINK", DEFAULT_DEPOSIT_LINK_DEV)
  }
}

/**
 * Works like getDefaultDepositLink, but uses the DEVICE_WITHDRAW_LINK key and the withdraw
 * defaults. ACHWithdrawLink builds on its result.
 */
fun getDefaultWithdrawLink(): String {
  return if (NetworkModel.isOnline()) {
    DBUtil.getString("DEVICE_WITHDRAW_LINK", DEFAULT_WITHDRAW_LINK)
  } else {
    DBUtil.getString("DEVICE_WITHDRAW_LINK", DEFAULT_WITHDRAW_LINK_DEV)
  }
}

/**
 * Appends "/ach-bank" to the resolved deposit link. For the built-in production default, the path
 * ".../transfer/deposit" becomes ".../transfer/deposit/ach-bank". A stored override must therefore
 * end without a trailing slash.
 */
val ACHDepositLink get() = getDefaultDepositLink() + "/ach-bank"

/**
 * Works like ACHDepositLink, but appends "/ach-bank" to the resolved withdraw link.
 */
val ACHWithdrawLink get() = getDefaultWithdrawLink() + "/ach-bank"

fun getOfficialWebsiteLink() = if (NetworkModel.isOnline()) DEFAULT_OFFICIAL_WEBSITE_LINK else DEFAULT_OFFICIAL_WEBSITE_LINK_DEV

val helpLink get() = if (NetworkModel.isOnline()) DEFAULT_HELP_LINK else DEFAULT_HELP_LINK_DEV

val agreementLink get() = if (NetworkModel.isOnline()) DEFAULT_AGREEMENT_LINK else DEFAULT_AGREEMENT_LINK_DEV

val trustedContactHelpLink: String get() {
  return if (NetworkModel.isOnline()) DEFAULT_TRUSTED_CONTACT_HELP_LINK else DEFAULT_TRUSTED_CONTACT_HELP_LINK
}

val accountsLink: String get() {
  return if (NetworkModel.isOnline()) DEFAULT_ACCOUNTS_LINK else DEFAULT_ACCOUNTS_LINK_DEV
}

val pricingLink: String get() {
  return if (NetworkModel.isOnline()) DEFAULT_PRICING_LINK else DEFAULT_PRICING_LINK_DEV
}

/**
 * The transfer page is stored under DEVICE_ACATS, and its defaults are the "position" pages.
 */
val transferLink: String get() {
  return if (NetworkModel.isOnline()) {
    DBUtil.getString("DEVICE_ACATS", DEFAULT_ACATS_LINK)
  } else {
    DBUtil.getString("DEVICE_ACATS", DEFAULT_ACATS_LINK_DEV)
  }
}

/**
 * Uses its own key, DEVICE_ACATS_HISTORY, so overriding the transfer link does not move the
 * history link.
 */
val transferHistoryLink: String get() {
  return if (NetworkModel.isOnline()) {
    DBUtil.getString("DEVICE_ACATS_HISTORY", DEFAULT_ACATS_HISTORY_LINK)
  } else {
    DBUtil.getString("DEVICE_ACATS_HISTORY", DEFAULT_ACATS_HISTORY_LINK_DEV)
  }
}

val level2ActivityExtendLink: String get() {
  return if (NetworkModel.isOnline()) DEFAULT_LEVEL2_ACTIVITY_EXTEND_LINK else DEFAULT_LEVEL2_ACTIVITY_EXTEND_LINK_DEV
}

/**
 * Appends ipoName to the base as is. For example, "ABC" gives a URL ending in "?ipoName=ABC". Any
 * escaping of special characters must be done by the caller.
 */
fun getIpoLink(ipoName: String): String {
  return if (NetworkModel.isOnline()) DEFAULT_IPO_LINK + ipoName else DEFAULT_IPO_LINK_DEV + ipoName
}

val formCenterLink: String get() {
  return if (NetworkModel.isOnline()) DEFAULT_FORM_CENTER_LINK else DEFAULT_FORM_CENTER_LINK_DEV
}

fun getEsopLink(): String {
  return if (NetworkModel.isOnline()) DEFAULT_ESOP_LINK else DEFAULT_ESOP_LINK_DEV
}

fun getActivityRewordLink(): String {
  return if (NetworkModel.isOnline()) DEFAULT_ACTIVITY_REWORD_LINK else DEFAULT_ACTIVITY_REWORD_LINK_DEV
}

fun getNewCustomerGiftLink(): String {
  return if (NetworkModel.isOnline()) DEFAULT_NEW_CUSTOMER_GIFT else DEFAULT_NEW_CUSTOMER_GIFT_DEV
}

fun getInviteFriendsLink(): String {
  return if (NetworkModel.isOnline()) DEFAULT_INVITE_FRIENDS else DEFAULT_INVITE_FRIENDS_DEV
}

/**
 * Always returns the same external address, whatever the environment flag says.
 */
fun getDayTradeRemainingLink(): String {
  return DEFAULT_DAY_TRADE_REMAINING
}
