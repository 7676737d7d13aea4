/*
 * Builds Intents whose extras come from key-value pairs, matching each value's runtime type to a
 * putExtra overload. Both createIntent forms share fillIntentArguments; one also sets the target
 * class.
 */
package com.quaroza.tigertradeintl.app.utils.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Intents built from key-value pairs, for starting screens and for setResult.
 */
object AnkoInternals {

    fun createIntent(vararg params: Pair<String, Any?>): Intent = Intent().apply { fillIntentArguments(this, params) }

    fun <T> createIntent(context: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent =
        Intent(context, clazz).apply { fillIntentArguments(this, params) }

    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        // The checks run in order, so a Bundle, which is also Parcelable, takes the Bundle
        // overload. A later pair with a repeated key overwrites the earlier value.
        params.forEach { (key, value) ->
            when (value) {
                // Casting picks a single putExtra overload, so the key is stored with a null
                // value.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
    }
}
