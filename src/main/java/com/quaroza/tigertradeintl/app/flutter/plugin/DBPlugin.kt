/*
 * Connects a Flutter method channel named db_flutter to DBUtil's typed put and get calls.
 * Attaching, through either the engine binding or a registerWith helper, creates the channel and
 * makes this object its handler. Detaching clears the handler and drops the channel. Each incoming
 * call reads a key and dispatches on the method name to the matching DBUtil setter or getter. It
 * then answers with DBUtil's return value, an error reply or notImplemented.
 */
package com.quaroza.tigertradeintl.app.flutter.plugin

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import timber.log.Timber

/**
 * Exposes DBUtil key-value storage to Flutter over the "db_flutter" channel.
 */
class DBPlugin : MethodChannel.MethodCallHandler, FlutterPlugin {
    /**
     * These are the argument names the Dart side must send: getters read their fallback from
     * DEFAULT and setters read the new value from VALUE.
     */
    companion object {
        const val KEY = "key"
        const val DEFAULT = "default"
        const val VALUE = "value"

        /**
         * Each registerWith builds a fresh instance, so registering twice puts a second handler on
         * the same channel name and the later one receives the calls.
         */
        fun registerWith(registrar: PluginRegistry.Registrar) {
            DBPlugin().onAttachedToEngine(registrar.messenger())
        }

        fun registerWith(messenger: BinaryMessenger) {
            DBPlugin().onAttachedToEngine(messenger)
        }
    }

    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.onAttachedToEngine(binding.binaryMessenger)
    }

    private fun onAttachedToEngine(messenger: BinaryMessenger) {
        Timber.w("DBPlugin onAttachedToEngine")
        methodChannel = MethodChannel(messenger, "db_flutter").apply {
            setMethodCallHandler(this@DBPlugin)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Timber.w("DBPlugin onDetachedFromEngine")
        // Clearing the handler first stops the messenger from routing further calls to this
        // detached instance.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every method except "clear" needs a string "key"; without one the call gets an error
        // reply.
        val key = call.argument<String>(KEY)
            ?: if (call.method == "clear") "" else return result.error("Exception encountered", call.method, null)

        Timber.w("DBPlugin onMethodCall ${call.method}")

        @Suppress("TooGenericExceptionCaught")
        try {
            // Each branch replies exactly once; a missing VALUE or DEFAULT makes the !! throw, and
            // the catch below turns that into an error reply.
            when (call.method) {
                "setBool" -> {
                    result.success(DBUtil.put(key, call.argument<Boolean>(VALUE)!!))
                }
                "getBool" -> {
                    result.success(DBUtil.getBoolean(key, call.argument<Boolean>(DEFAULT)!!))
                }

                "setInt" -> {
                    result.success(DBUtil.put(key, call.argument<Int>(VALUE)!!))
                }
                "getInt" -> {
                    result.success(DBUtil.getInt(key, call.argument<Int>(DEFAULT)!!))
                }

                "setLong" -> {
                    // The Flutter codec delivers a Dart int as Int when it fits in 32 bits and as
                    // Long otherwise, so reading Number covers both; for example 5 arrives as Int
                    // and is stored as 5L.
                    result.success(DBUtil.put(key, call.argument<Number>(VALUE)!!.toLong()))
                }
                "getLong" -> {
                    result.success(DBUtil.getLong(key, call.argument<Number>(DEFAULT)!!.toLong()))
                }

                "setDouble" -> {
                    result.success(DBUtil.put(key, call.argument<Double>(VALUE)!!))
                }
                "getDouble" -> {
                    result.success(DBUtil.getDouble(key, call.argument<Double>(DEFAULT)!!))
                }

                "setString" -> {
                    result.success(DBUtil.put(key, call.argument<String>(VALUE)!!))
                }
                "getString" -> {
                    result.success(DBUtil.getString(key, call.argument<String>(DEFAULT)!!))
                }

                "removeByKey" -> {
                    // removeByKey and clear reply with a fixed true rather than anything from
                    // DBUtil.
                    DBUtil.remove(key)
                    result.success(true)
                }
                "clear" -> {
                    // clear arrives here with the empty-string key from the fallback above, and
                    // that key is not used.
                    DBUtil.clearAll()
                    result.success(true)
                }

                else -> {
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // The method name goes in the message slot and the exception goes in the details.
            result.error("Exception encountered", call.method, e)
        }
    }
}
