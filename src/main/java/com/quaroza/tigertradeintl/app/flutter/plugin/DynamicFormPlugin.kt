/*
 * Serves a Flutter method channel named dynamic_form_plugin with four host actions: a Geetest
 * verification dialog, place autocomplete, place detail lookup and a country or region picker. The
 * dialog and picker need the FlutterFragmentActivity that only registerWith stores, so attaching
 * through the engine binding alone leaves activity null. Replies are sent from callbacks passed to
 * JiYanUtil, PlacesModel and the picker rather than directly in onMethodCall. Detaching clears the
 * handler, the channel and the activity reference.
 */
package com.quaroza.tigertradeintl.app.flutter.plugin

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.app.model.PlacesModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.ui.openCountryRegionActivity
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DynamicFormPlugin : MethodChannel.MethodCallHandler, FlutterPlugin {

    companion object {
        /**
         * This is the only place activity gets set; the binding path never sets it.
         */
        fun registerWith(messenger: BinaryMessenger, activity: FlutterFragmentActivity): DynamicFormPlugin {
            return DynamicFormPlugin().apply {
                this.onAttachedToEngine(messenger)
                this.activity = activity
            }
        }
    }

    private var methodChannel: MethodChannel? = null

    private var activity: FlutterFragmentActivity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.onAttachedToEngine(binding.binaryMessenger)
    }

    private fun onAttachedToEngine(messenger: BinaryMessenger) {
        methodChannel = MethodChannel(messenger, "dynamic_form_plugin").apply {
            setMethodCallHandler(this@DynamicFormPlugin)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null

        // Dropping the reference keeps the detached plugin from holding on to the Activity.
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        @Suppress("TooGenericExceptionCaught")
        try {
            when (call.method) {

                /**
                 * 调用 （极验）
                 */
                "jiYanDialog" -> {
                    // If activity is null, the !! throws and the catch below sends an error reply.
                    // On success the four Geetest values go back as a list in the fixed order
                    // challenge, validate, seccode, challengeId, so the Dart side has to read them
                    // by position.
                    JiYanUtil.showJiYanDialog(
                        GT3GeetestUtils(activity!!),
                        object : JiYanUtil.OnJiYanDialogListener {
                            override fun onSuccess(
                                geetestChallenge: String,
                                geetestValidate: String,
                                geetestSeccode: String,
                                geetestChallengeId: String
                            ) {
                                result.success(
                                    listOf(
                                        geetestChallenge,
                                        geetestValidate,
                                        geetestSeccode,
                                        geetestChallengeId
                                    )
                                )
                            }
                        }
                    )
                }

                /**
                 * 调用 查找地址描述列表
                 */
                "findAutocompletePredictions" -> {
                    // query and refreshSession are both required, and the branch returns before
                    // calling PlacesModel when either one is missing.
                    val query = call.argument<String>("query") ?: return
                    val refreshSession = call.argument<Boolean>("refreshSession") ?: return

                    PlacesModel.findAutocompletePredictions(query, refreshSession) {
                        // Predictions cross the channel as one JSON string built by GsonHelper,
                        // not as a map, and success is sent only when that string is non-null.
                        val placePredictions = GsonHelper.toJson(it)
                        placePredictions?.let {
                            result.success(placePredictions)
                        }
                    }
                }

                /**
                 * 调用 查找地址详情
                 */
                "fetchPlace" -> {
                    val placeId = call.argument<String>("placeId") ?: return
                    PlacesModel.fetchPlace(placeId) {
                        // Place details take the same route as the predictions: they are
                        // serialized to a JSON string and sent only when that string is non-null.
                        val placePredictions = GsonHelper.toJson(it)
                        placePredictions?.let {
                            result.success(placePredictions)
                        }
                    }
                }

                /**
                 * 调用 选择国家地区
                 */
                "countryCodePicker" -> {
                    // The picker hands back an Intent whose countryCode extra holds CountryCode
                    // JSON. A missing extra becomes an empty string, and when GsonHelper returns
                    // null for it the code falls back to CountryCode.USA_COUNTRY_CODE.
                    openCountryRegionActivity(activity!!) { data ->
                        val countryCode =
                            data.getStringExtra("countryCode")
                        val countryCodeBean = GsonHelper.fromJson(
                            countryCode ?: "",
                            CountryCode::class.java
                        ) ?: CountryCode.USA_COUNTRY_CODE

                        // Only tel_code is returned, converted to a string.
                        result.success(countryCodeBean.tel_code.toString())
                    }
                }

                else -> {
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while dispatching reach this catch, such as the null-activity
            // case; the method name goes in the message field.
            result.error("TradeUPPlugin Exception encountered", call.method, e)
        }
    }
}
