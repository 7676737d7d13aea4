/*
 * Stores and reads typed values in one MMKV key-value store opened by a fixed id in multi-process
 * mode. init must run first, because every other call reopens that store through defaultMMKV. Each
 * getter falls back to a default when the key is absent: an empty string, false, or -1 for the
 * numeric types. Byte arrays and string sets have no default and come back null when missing.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import com.tencent.mmkv.MMKV
import timber.log.Timber

object DBUtil {

    private const val MMKV_DEFAULT_ID = "default_id"
    private const val MMKV_DEFAULT_ID_DEBUG = "default_id_debug"

    /**
     * Must run before any other method here, since MMKV has to be initialized with the app context
     * before mmkvWithID can open a store.
     */
    fun init() {
        val absolutePath = MMKV.initialize(Utils.app)
        Timber.w("init MMKV success, root is  $absolutePath")
    }

    /**
     * Looks the store up by id on every call instead of caching it; MULTI_PROCESS_MODE lets other
     * processes of the app read and write the same file.
     */
    private fun defaultMMKV(): MMKV =
        MMKV.mmkvWithID(MMKV_DEFAULT_ID, MMKV.MULTI_PROCESS_MODE)


    /**
     * Each put overload returns encode's result, which is false when the write did not succeed.
     */
    fun put(key: String, value: String): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Boolean): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Int): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Long): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Float): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Double): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: ByteArray): Boolean {
        return defaultMMKV().encode(key, value)
    }

    fun put(key: String, value: Set<String>): Boolean {
        return defaultMMKV().encode(key, value)
    }


    fun getString(key: String, defaultValue: String = ""): String {
        // The non-null default is passed, so a missing key yields it; the !! turns any null result
        // into a NullPointerException.
        return defaultMMKV().decodeString(key, defaultValue)!!
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return defaultMMKV().decodeBool(key, defaultValue)
    }

    /**
     * With the default of -1, a stored -1 cannot be told apart from a missing key; use containsKey
     * when that difference matters.
     */
    fun getInt(key: String, defaultValue: Int = -1): Int {
        return defaultMMKV().decodeInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = -1): Long {
        return defaultMMKV().decodeLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = -1f): Float {
        return defaultMMKV().decodeFloat(key, defaultValue)
    }

    fun getDouble(key: String, defaultValue: Double = -1.0): Double {
        return defaultMMKV().decodeDouble(key, defaultValue)
    }

    fun getByteArray(key: String): ByteArray? {
        return defaultMMKV().decodeBytes(key)
    }

    fun getStringSet(key: String): Set<String>? {
        return defaultMMKV().decodeStringSet(key)
    }

    fun remove(key: String) {
        defaultMMKV().removeValueForKey(key)
    }

    fun remove(keys: Array<String>) {
        defaultMMKV().removeValuesForKeys(keys)
    }

    fun containsKey(key: String): Boolean {
        return defaultMMKV().containsKey(key)
    }

    /**
     * Removes every key in the shared store, including values other processes put there.
     */
    fun clearAll() {
        defaultMMKV().clearAll()
    }
}
