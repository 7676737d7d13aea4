/*
 * Stateless string helpers. They pick a fallback for empty text, build color spans over a range, a
 * substring or every number in a text, and mask phone numbers and emails. They also split a string
 * into ints, read a stream into text, and render any value, with maps shown as key="value" pairs.
 */
package com.quaroza.tigertradeintl.app.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Pair

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.regex.Pattern

import timber.log.Timber

object StringUtil {
    const val EMPTY = ""

    /**
     * With forceUpdate, test is returned even when null or empty. Otherwise ("", "N/A") gives
     * "N/A" and ("x", "N/A") gives "x".
     */
    fun getValidString(test: String?, fallback: String?, forceUpdate: Boolean = false): String? {
        return if (forceUpdate) {
            test
        } else if (TextUtils.isEmpty(test)) {
            fallback
        } else {
            test
        }
    }

    fun getColorTextSpannable(text: String, color: Int, start: Int = 0, end: Int = Int.MAX_VALUE): SpannableString? {
        // Start is clamped to [0, length - 1] and end to [0, length], so the defaults color all of
        // "abc" as 0..3. The clamping runs before the empty check, and empty text returns null.
        val from = 0.coerceAtLeast(start).coerceAtMost(text.length - 1)
        val to = 0.coerceAtLeast(end).coerceAtMost(text.length)
        if (text.isEmpty()) {
            return null
        }
        val spannableString = SpannableString(text)
        spannableString.setSpan(
                ForegroundColorSpan(color), from, to,
                0
        )
        return spannableString
    }

    /**
     * Only the first occurrence is colored. When there is no match, the text comes back uncolored
     * rather than null.
     */
    fun getColorTextSpannable(text: String, color: Int, highlightText: String): SpannableString? {
        if (text.isEmpty()) {
            return null
        }
        val spannableString = SpannableString(text)
        val start = text.indexOf(highlightText)
        if (start < 0) {
            return spannableString
        }
        val end = start + highlightText.length
        val from = 0.coerceAtLeast(start).coerceAtMost(text.length - 1)
        val to = 0.coerceAtLeast(end).coerceAtMost(text.length)
        spannableString.setSpan(
                ForegroundColorSpan(color), from, to,
                0
        )
        return spannableString
    }

    fun emphasizeNumberWithColor(text: String, color: Int): SpannableString? {
        if (text.isEmpty()) {
            return null
        }
        val spannableString = SpannableString(text)
        val indexList = ArrayList<Pair<Int, Int>>()
        // The three alternatives match decimals with a non-zero integer part and optional signs,
        // decimals below 1 with a non-zero digit, and integers without a leading zero. "Up 12.5 to
        // -3" colors "12.5" and "-3", while "0" and "0.00" stay plain.
        val regrex = "[+-]*[1-9]\\d*\\.\\d*|-*0\\.\\d*[1-9]\\d*|-?[1-9]\\d*"
        val pattern = Pattern.compile(regrex)
        val matcher = pattern.matcher(text)
        var cursor = 0
        while (matcher.find()) {
            val candicate = matcher.group()
            // Searching from the end of the previous match keeps a repeated number from being
            // mapped back to its earlier position.
            val start = text.indexOf(candicate, cursor)
            val end = start + candicate.length
            indexList.add(Pair(start, end))
            cursor = end
        }
        indexList.forEach {
            spannableString.setSpan(
                    ForegroundColorSpan(color), it.first, it.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Masks from index 3 up to length - 5 when the length is over 7, so "12345678901" becomes
     * "123****8901". Shorter input is masked from index 3 to the end, so "12345" becomes "123**",
     * and three characters or fewer stay unchanged.
     */
    fun encryptPhone(phone: String): String {
        var phone = phone
        if (!TextUtils.isEmpty(phone)) {
            val hidePhone = StringBuffer(phone)
            var end = hidePhone.length
            if (end > 7) {
                end -= 5
            }
            for (j in 3..minOf(end, hidePhone.length - 1)) {
                hidePhone.setCharAt(j, '*')
            }
            phone = hidePhone.toString()
        }
        return phone
    }

    fun encryptEmail(email: String): String {
        var email = email
        if (!TextUtils.isEmpty(email)) {
            val hideMail = StringBuffer(email)
            val lastIndex = hideMail.lastIndexOf("@")
            val end = 2
            if (lastIndex > 3) {
                hideMail.replace(end, lastIndex, "****")
            }
            email = hideMail.toString()
        }
        return email
    }

    fun getIntsByString(param: String?, split: String): IntArray {
        var numbers = IntArray(0)
        if (param == null || param.length == 0) {
            return numbers
        } else {
            // Trailing empty parts are dropped, as with java.lang.String.split
            val strNumbers = param.split(split.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            numbers = IntArray(strNumbers.size)
            for (i in strNumbers.indices) {
                numbers[i] = NumberUtil.parseInt(strNumbers[i])
            }
            return numbers
        }
    }

    @Throws(IOException::class)
    fun convertInputStreamToString(stream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(stream))
        val result = StringBuilder()
        var line: String? = reader.readLine()
        while (line != null) {
            try {
                result.append(line)
                result.append('\n')
                line = reader.readLine()
            } catch (e: IOException) {
                Timber.e(e.fillInStackTrace())
                break
            }
        }
        return result.toString()
    }

    fun toString(o: Any?): String {
        // null gives EMPTY, any Map goes through mapToString, and every other value uses its own
        // toString.
        return if (o == null) StringUtil.EMPTY else if (o is Map<*, *>) mapToString(o) else o.toString()
    }

    private fun mapToString(map: Map<*, *>?): String {
        if (map == null) return StringUtil.EMPTY
        // Entries follow the map's iteration order and are joined by ", ", so a map of a to 1 and
        // b to 2 renders as a="1", b="2", and an empty map gives EMPTY.
        val stringBuilder = StringBuilder()
        val iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            stringBuilder.append(entry.key)
            stringBuilder.append('=')
            stringBuilder.append('"')
            stringBuilder.append(entry.value)
            stringBuilder.append('"')
            if (iterator.hasNext()) {
                stringBuilder.append(',').append(' ')
            }
        }
        return stringBuilder.toString()
    }
}
