package com.quaroza.tigertradeintl.widget.openaccount

import java.util.Collections
import java.util.Locale

object IndexDataHelper {

    // Sets each bean's first letter from the upper-cased first character of its content
    @JvmStatic
    fun cover(datas: List<IndexBean>) {
        if (datas.isEmpty()) {
            return
        }
        for (bean in datas) {
            // Empty content throws here.
            bean.firstLetter = bean.content.toUpperCase(Locale.US).substring(0, 1)
        }
    }

    @JvmStatic
    fun sortDatas(datas: List<IndexBean>) {
        if (datas.isEmpty()) {
            return
        }
        cover(datas)
        // Orders by whole content, case-insensitively, not by the tag.
        Collections.sort(datas) { o1, o2 -> o1.content.compareTo(o2.content, ignoreCase = true) }
    }

    @JvmStatic
    fun getIndex(datas: List<IndexBean>, indexDatas: MutableList<String>) {
        for (bean in datas) {
            val indexTag = bean.indexTag
            // Adds each A-Z tag once, in list order; digits and other characters get no index.
            if (!indexDatas.contains(indexTag) && indexTag.matches("[A-Z]".toRegex())) {
                indexDatas.add(indexTag)
            }
        }
    }
}
