/*
 * Builds an RxJava GlobalErrorTransformer for Retrofit Response streams that turns server replies
 * and transport failures into the app's own exception types. A successful reply with a body has
 * its serverTime passed to QuoteTime. A JSON or account-status body that reports failure with
 * certain error codes becomes a TokenExpiredException. An unsuccessful HTTP reply becomes a
 * CustomException or ServerException built from its error body. Thrown network and parse errors
 * map to CustomException using the code constants below. The onNext checker reacts to
 * TokenExpiredException by logging out or prompting, while the source string only labels log
 * output.
 */
package com.quaroza.tigertradeintl.app.utils

import com.github.qingmei2.core.GlobalErrorTransformer
import com.github.qingmei2.retry.RetryConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.ActivityAuthVerifyModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.base.TokenExpiredException
import com.quaroza.tigertradeintl.http.data.base.BaseDataResponse
import com.quaroza.tigertradeintl.http.data.base.BaseDatasResponse
import com.quaroza.tigertradeintl.http.data.base.BaseErrorOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.AccountStatusResponse
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import io.reactivex.Observable
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

/**
 * Codes stored in the exceptions built here: SERVER_ERROR marks a successful reply with no body,
 * and the 100x values mark exceptions translated by the exception checker.
 */
const val SERVER_ERROR = 2000
const val PARSE_ERROR = 1001
const val UNKNOWN = 1000
const val NETWORK_ERROR = 1002
const val HTTP_ERROR = 1003
const val TIME_OUT_ERROR = 1004
const val OMNIBUS_STATUS_OK = "ok"

/**
 * E and T let one transformer serve a Retrofit Response of any body type; source appears only in
 * the log line written when a thrown error is mapped.
 */
fun <E, T : Response<E>> handleGlobalError(source: String) = GlobalErrorTransformer<T>(
    globalHttpResponseChecker = { httpResponse ->
        if (httpResponse.isSuccessful) {
            // A successful status with a null body is still treated as a server failure, with
            // SERVER_ERROR as its code.
            return@GlobalErrorTransformer if (httpResponse.body() == null) {
                Observable.error(ServerException(SERVER_ERROR, "body is empty", "body is empty"))
            } else {
                val body = httpResponse.body()
                // Each wrapper type carries serverTime, and QuoteTime is updated before any token
                // check, so the clock moves even when the reply later turns into an error.
                if (body is BaseItemsResponse<*>) {
                    QuoteTime.update(body.serverTime)
                } else if (body is BaseDatasResponse<*>) {
                    QuoteTime.update(body.serverTime)
                } else if (body is BaseDataResponse<*>) {
                    QuoteTime.update(body.serverTime)
                }
                if (body is JsonObject) {
                    try {
                        // When the is_succ key is absent, the body is passed on without any token
                        // check.
                        val jsonElement = (httpResponse.body() as JsonObject)["is_succ"]
                        if (jsonElement != null) {
                            if (!jsonElement.asBoolean) {
                                val dataJsonElement = (httpResponse.body() as JsonObject)["data"]
                                // If data or error_code is missing or not numeric, this access
                                // throws, and the catch below sends that exception downstream.
                                val errorCode = dataJsonElement.asJsonObject["error_code"].asInt
                                // Codes 10501 through 10511, except 10509, count as token errors.
                                // For example, 10503 gives TokenExpiredException(true), 10505
                                // gives TokenExpiredException(), and 10509 or 10400 pass through
                                // unchanged.
                                if (errorCode in 10501..10511 && errorCode != 10509) {
                                    return@GlobalErrorTransformer when (errorCode) {
                                        10503 -> Observable.error(TokenExpiredException(true))
                                        else -> Observable.error(TokenExpiredException())
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while reading these fields is logged and then emitted
                        // unchanged as the stream's error.
                        Timber.e(e)
                        return@GlobalErrorTransformer Observable.error(e)
                    }
                } else if (body is AccountStatusResponse) {
                    if (!body.is_succ) {
                        val errorCode = body.data.error_code
                        // Applies the same code range as the JsonObject branch, and a null
                        // error_code lets the reply through.
                        if (errorCode != null && errorCode in 10501..10511 && errorCode != 10509) {
                            return@GlobalErrorTransformer when (errorCode) {
                                10503 -> Observable.error(TokenExpiredException(true))
                                else -> Observable.error(TokenExpiredException())
                            }
                        }
                    }
                }
                // Reached for every successful reply that is not turned into a token error above.
                Observable.just(httpResponse)
            }
        } else {
            // A 401 calls validateAuth as a side effect, and the reply still becomes an error
            // below.
            if (httpResponse.code() == 401) {
                ActivityAuthVerifyModel.validateAuth()
            }
            // the error body can only be read once, so keep its text
            var errorBodyString: String? = null
            try {
                val parser = JsonParser()
                errorBodyString = httpResponse.errorBody()?.string()
                val e = parser.parse(errorBodyString)
                // Only a JSON object holding status, msg and timestamp is read as
                // BaseErrorOBResponse. Its msg and status become the exception's text, and the
                // HTTP code is kept.
                if (e is JsonObject && e.has("status") && e.has("msg") && e.has("timestamp")) {
                    val errorBean =
                        GsonHelper.fromJson(e, BaseErrorOBResponse::class.java)
                    return@GlobalErrorTransformer Observable.error(CustomException(httpResponse.code(), errorBean?.msg.toString(), errorBean?.status.toString()))
                } else {
                    // Other parseable error bodies become a ServerException carrying the raw error
                    // text.
                    return@GlobalErrorTransformer Observable.error(
                        ServerException(
                            httpResponse.code(),
                            httpResponse.message(),
                            errorBodyString
                                ?: "error body is empty"
                        )
                    )
                }
            } catch (e: Exception) {
                // A body that cannot be parsed, including non-JSON text, falls back to the same
                // ServerException, using the text that was saved before parsing failed.
                return@GlobalErrorTransformer Observable.error(
                    ServerException(
                        httpResponse.code(),
                        httpResponse.message(),
                        errorBodyString
                            ?: "error body is empty"
                    )
                )
            }
        }
    },

    globalHttpResponseExceptionChecker = { e: Throwable ->
        Timber.e(e)
        Timber.e("globalOnErrorResume from $source")
        when (e) {
            is HttpException -> Observable.error(CustomException(
                HTTP_ERROR, "No network connection", null))
            is SSLHandshakeException -> Observable.error(CustomException(
                HTTP_ERROR, "No network connection", null))
            is ConnectException -> Observable.error(CustomException(
                NETWORK_ERROR, "No network connection", null))
            is UnknownHostException -> Observable.error(CustomException(
                NETWORK_ERROR, "No network connection", null))
            is JsonParseException -> Observable.error(CustomException(
                PARSE_ERROR, "JSON Parse Error", null))
            is JSONException -> Observable.error(CustomException(
                PARSE_ERROR, "JSON Parse Error", null))
            is ParseException -> Observable.error(CustomException(
                PARSE_ERROR, "JSON Parse Error", null))
            is SocketTimeoutException -> Observable.error(CustomException(
                TIME_OUT_ERROR, "The connection has timed out", null))
            is IOException -> Observable.error(CustomException(
                HTTP_ERROR, "No network connection", null))
            else -> Observable.error(e)
        }
    },

    // global retryWhen
    globalRetryWhenConfig = { RetryConfig() },
    globalOnNextExceptionChecker = {
        if (it is TokenExpiredException) {
            // Handled on the UI thread because both outcomes show UI: a login screen plus a toast,
            // or a dialog.
            Utils.runOnUiThread {
                // Nothing happens if no user is logged in.
                if (AuthModel.isUserLogin()) {
                    // Only code 10503 sets isExpired, which forces logout and the login screen;
                    // the other token codes just show the logout dialog.
                    if (it.isExpired) {
                        AuthModel.logout()
                        openLoginActivityNewsTask(Utils.topActivityOrApp)
                        ToastUtil.showToast(getCompatString(R.string.sign_token_expired_tips))
                    } else {
                        AuthModel.showLogoutDialog()
                    }
                }
            }
        }
    },
    schedUpstream = { MyApplication.appComponent.schedulerProvider().ui() },
    schedDownstream = { MyApplication.appComponent.schedulerProvider().ui() }
)

/**
 * Receiver form, so a call can be written as "tag".handleGlobalError(). Both functions compile to
 * a static method taking a String, so the JvmName keeps their JVM signatures apart.
 */
@JvmName("handleGlobalErrorOf") fun <E, T : Response<E>> String.handleGlobalError() = handleGlobalError<E, T>(this)
